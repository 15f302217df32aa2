/*
 * Lets the user pick a semester from a spinner and lists that semester's courses fetched from the
 * server. onCreate sets up the loading dialog, the spinner with its prompt entry, and a
 * RecyclerView whose CoursesAdapter wraps the coursesList field. Choosing a semester calls
 * getCourses, which clears the list, shows the dialog and queues a CoursesRequest. The response
 * listener refills coursesList in place and notifies the adapter. One Volley queue is created on
 * the first fetch, reused for later ones, and stopped in onDestroy.
 */
package com.branebex.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.branebex.R;
import com.branebex.connection.CoursesRequest;
import com.branebex.data_model.Course;
import com.branebex.other.CoursesAdapter;
import com.branebex.utility.NetworkAvailablityChecker;
import com.branebex.utility.SimpleDividerItemDecoration;
import com.branebex.utility.TypefaceUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotesScreen extends AppCompatActivity {
    TypefaceUtility typefaceUtility;
    Toolbar toolbar;
    Dialog loadingDialog;
    TextView textView_activity_title;
    Spinner spinner_Semester;
    List<String> semesterList;
    ArrayAdapter<String> semesterAdapter;
    RecyclerView recyclerView_filtered_courses;

    List<Course> coursesList = new ArrayList<>();

    CoursesAdapter coursesAdapter;
    NetworkAvailablityChecker networkAvailablityChecker;
    RequestQueue requestQueue;

    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notes_activity);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        networkAvailablityChecker = new NetworkAvailablityChecker();

        typefaceUtility = new TypefaceUtility(this);

        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loading_dialog);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Non-cancelable, so back cannot close it; the three listener paths in getCourses each
        // dismiss it, and that is the only way it closes.
        loadingDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar);

        textView_activity_title = toolbar.findViewById(R.id.textView_activity_title);
        textView_activity_title.setTypeface(typefaceUtility.getTypefaceSemiBold());

        spinner_Semester = findViewById(R.id.spinner_Semester);

        semesterList = new ArrayList<String>();
        // Position 0 is a prompt rather than a semester, so the eight real entries sit at
        // positions 1 through 8.
        semesterList.add("Select  Semester");
        semesterList.add("CSE Semester 1");
        semesterList.add("CSE Semester 2");
        semesterList.add("CSE Semester 3");
        semesterList.add("CSE Semester 4");
        semesterList.add("CSE Semester 5");
        semesterList.add("CSE Semester 6");
        semesterList.add("CSE Semester 7");
        semesterList.add("CSE Semester 8");

        semesterAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, semesterList){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Both overrides cast the row to TextView, which holds only while the spinner item
                // layouts have a TextView as their root; drop-down rows also get 15 pixels of top
                // and bottom padding and no side padding.
                TextView v = (TextView) super.getView( position, convertView, parent);
                v.setTypeface(typefaceUtility.getTypefaceRegular());
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getDropDownView( position, convertView, parent);
                v.setTypeface(typefaceUtility.getTypefaceRegular());
                v.setPadding(0, 15, 0, 15);
                return v;
            }
        };
        semesterAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner_Semester.setAdapter(semesterAdapter);

        // The listener is registered before coursesAdapter exists, but the spinner reports its
        // first selection, position 0, only once it is laid out, after onCreate has built the
        // adapter.
        spinner_Semester.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Picking the prompt clears the list. Picking "CSE Semester 3" at position 3 sends
                // the string "3" to getCourses. With no network a toast appears, and the previous
                // semester's courses stay on screen.
                if(position == 0){
                    coursesList.clear();
                    coursesAdapter.notifyDataSetChanged();
                }else{
                    // The spinner position doubles as the semester number
                    if(networkAvailablityChecker.isNetworkAvailable(NotesScreen.this))
                        getCourses(position + "");
                    else
                        Toast.makeText(NotesScreen.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        recyclerView_filtered_courses = findViewById(R.id.recyclerView_filtered_courses);
        coursesAdapter = new CoursesAdapter(coursesList, this);

        // The RecyclerView's own size does not depend on its contents, so changes in coursesList
        // do not force a relayout of the view itself.
        recyclerView_filtered_courses.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView_filtered_courses.setLayoutManager(mLayoutManager);
        recyclerView_filtered_courses.addItemDecoration(new SimpleDividerItemDecoration(this));
        recyclerView_filtered_courses.setAdapter(coursesAdapter);
    }

    /**
     * Fetches the courses for semester number sem. The list is cleared and the adapter notified
     * before the request goes out, so the previous semester's courses disappear while loading.
     */
    public void getCourses(String sem) {
        loadingDialog.show();
        coursesList.clear();
        coursesAdapter.notifyDataSetChanged();

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    loadingDialog.dismiss();
                    // Cleared again so the response replaces rather than appends. When status_code
                    // is not 1 or courses_not_null is false, the list stays empty, and it was
                    // already shown empty before the request.
                    coursesList.clear();

                    JSONObject jsonObjectResponse = new JSONObject(response);
                    if(jsonObjectResponse.getInt("status_code") == 1) {
                        if(jsonObjectResponse.getBoolean("courses_not_null")){
                            JSONArray jsonArrayCourses = jsonObjectResponse.getJSONArray("courses");
                            for( int i = 0; i < jsonArrayCourses.length(); i++ ){
                                JSONObject jsonObjectCourse = jsonArrayCourses.getJSONObject(i);

                                // Each course needs the cc, ct and initial keys; a missing key
                                // throws, and the catch below notifies the adapter so the courses
                                // added before it are still shown.
                                String course_code = jsonObjectCourse.getString("cc");
                                String course_title = jsonObjectCourse.getString("ct");
                                String initial = jsonObjectCourse.getString("initial");

                                Course course = new Course(course_code, course_title, initial);
                                coursesList.add(course);
                            }

                            coursesAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    loadingDialog.dismiss();
                    coursesAdapter.notifyDataSetChanged();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only the dialog closes; the list stays empty from
                // the clear made before the request.
                loadingDialog.dismiss();
            }
        };

        CoursesRequest coursesRequest = new CoursesRequest(sem, responseListener, errorListener);
        // Created lazily on the first fetch and reused, so choosing several semesters shares one
        // queue.
        if(requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(coursesRequest);
    }

    public void back_onClick(View v){
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where no semester was ever fetched and so no queue was
        // created.
        if(requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }
}
