/*
 * Shows the downloadable files for one course in three card-wrapped lists: previous question
 * papers, question bank and study material. The course code and title arrive as intent extras.
 * onCreate styles the header views, builds one FilesAdapter over each list field, and then calls
 * getContents. getContents shows a loading dialog and sends a CoursePageRequest for the course
 * code on a Volley queue. The response listener refills the three lists in place and notifies
 * their adapters, or hides a card when the server flags that section as empty, and onDestroy stops
 * the queue.
 */
package com.branebex.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.branebex.R;
import com.branebex.connection.CoursePageRequest;
import com.branebex.data_model.Download_File;
import com.branebex.other.FilesAdapter;
import com.branebex.utility.TypefaceUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoursePageScreen extends AppCompatActivity {
    Toolbar toolbar;
    TypefaceUtility typefaceUtility;
    String course_code, course_title;
    Dialog loadingDialog;
    RequestQueue requestQueue;
    AdView adView;

    TextView textView_activity_title, textView_course_code, textView_course_title,
            textView_title1, textView_title2, textView_title3;

    /**
     * Field initializers run in declaration order, so context already holds this activity when the
     * three layout managers below are built from it.
     */
    Context context = this;

    /**
     * The adapters are built over these exact list objects, so the response listener clears and
     * refills them in place; assigning a new list to a field would leave its adapter showing the
     * old one.
     */
    List<Download_File> prevQtnPaperFilesList = new ArrayList<>();
    List<Download_File> qtnBankFilesList = new ArrayList<>();
    List<Download_File> study_matFilesList = new ArrayList<>();

    FilesAdapter prevQtnPaperFilesAdapter, qtnBankFilesAdapter, study_matFilesAdapter;

    RecyclerView recyclerView_prev, recyclerView_qtn_bank, recyclerView_study_mat;
    /**
     * A RecyclerView accepts only a layout manager that no other RecyclerView holds, so each of
     * the three lists gets its own instance.
     */
    RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(context);
    RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(context);
    RecyclerView.LayoutManager mLayoutManager3 = new LinearLayoutManager(context);

    CardView cardView_Prev, cardView_QuestionBank, cardView_StudyMaterial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_page_activity);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        typefaceUtility = new TypefaceUtility(this);
        toolbar = findViewById(R.id.toolbar);

        textView_activity_title = toolbar.findViewById(R.id.textView_activity_title);
        textView_activity_title.setTypeface(typefaceUtility.getTypefaceSemiBold());

        // Both extras default to an empty string when absent; course_code is the value getContents
        // sends to the server.
        course_title = getIntent().getExtras().getString("course_title", "");
        course_code = getIntent().getExtras().getString("course_code", "");

        // This dialog is left cancelable, so the user can close it with back while the request
        // runs; the listeners dismiss it again, which has no effect once it is already closed.
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loading_dialog);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        cardView_Prev = findViewById(R.id.cardView_Prev);
        cardView_QuestionBank = findViewById(R.id.cardView_QuestionBank);
        cardView_StudyMaterial = findViewById(R.id.cardView_StudyMaterial);

        textView_course_title = findViewById(R.id.textView_course_title);
        textView_course_code = findViewById(R.id.textView_course_code);

        textView_title1 = findViewById(R.id.textView_title1);
        textView_title2 = findViewById(R.id.textView_title2);
        textView_title3 = findViewById(R.id.textView_title3);

        textView_course_code.setTypeface(typefaceUtility.getTypefaceRegular());
        textView_course_code.setText(course_code);

        textView_course_title.setTypeface(typefaceUtility.getTypefaceLight());
        textView_course_title.setText(course_title);

        textView_title1.setTypeface(typefaceUtility.getTypefaceSemiBold());
        textView_title2.setTypeface(typefaceUtility.getTypefaceSemiBold());
        textView_title3.setTypeface(typefaceUtility.getTypefaceSemiBold());

        // Each adapter wraps the list it will display; the lists are still empty here and are
        // filled only when the response arrives.
        prevQtnPaperFilesAdapter = new FilesAdapter(prevQtnPaperFilesList, context);
        qtnBankFilesAdapter = new FilesAdapter(qtnBankFilesList, context);
        study_matFilesAdapter = new FilesAdapter(study_matFilesList, context);

        recyclerView_prev = findViewById(R.id.recyclerView_prev);
        recyclerView_qtn_bank = findViewById(R.id.recyclerView_qtn_bank);
        recyclerView_study_mat = findViewById(R.id.recyclerView_study_mat);

        // setHasFixedSize(false) tells the list its size can change with its contents, and turning
        // off nested scrolling stops it from passing nested scroll events to a scrolling parent;
        // the same three settings repeat for the other two lists.
        recyclerView_prev.setHasFixedSize(false);
        recyclerView_prev.setLayoutManager(mLayoutManager1);
        recyclerView_prev.setAdapter(prevQtnPaperFilesAdapter);
        recyclerView_prev.setNestedScrollingEnabled(false);

        recyclerView_qtn_bank.setHasFixedSize(false);
        recyclerView_qtn_bank.setLayoutManager(mLayoutManager2);
        recyclerView_qtn_bank.setAdapter(qtnBankFilesAdapter);
        recyclerView_qtn_bank.setNestedScrollingEnabled(false);

        recyclerView_study_mat.setHasFixedSize(false);
        recyclerView_study_mat.setLayoutManager(mLayoutManager3);
        recyclerView_study_mat.setAdapter(study_matFilesAdapter);
        recyclerView_study_mat.setNestedScrollingEnabled(false);

        // Called last, after every view and adapter that the listeners touch has been assigned.
        getContents();
    }

    /**
     * Loads the three file lists for course_code. The dialog is shown before the request is
     * queued, and each listener path dismisses it, so it closes on success, on a parse error and
     * on a network error.
     */
    public void getContents() {
        loadingDialog.show();

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Dismissed before parsing so the dialog closes even when parsing throws
                    // partway; the lists are then cleared so entries from an earlier response are
                    // not kept.
                    loadingDialog.dismiss();
                    prevQtnPaperFilesList.clear();
                    qtnBankFilesList.clear();
                    study_matFilesList.clear();

                    JSONObject jsonObjectResponse = new JSONObject(response);
                    // Any status_code other than 1 leaves the lists cleared and every card
                    // visible, and no adapter is notified on that path.
                    if(jsonObjectResponse.getInt("status_code") == 1) {
                        // Each section follows the same rule. When its flag is true, every object
                        // in the matching array becomes one Download_File; when the flag is false,
                        // the whole card is hidden. For example, status_code 1 with
                        // prev_qp_not_null true and a one-element prev_qp array, and both other
                        // flags false, gives one previous-paper entry and hides the question bank
                        // and study material cards.
                        if(jsonObjectResponse.getBoolean("prev_qp_not_null")){
                            JSONArray jsonArrayPrevQp = jsonObjectResponse.getJSONArray("prev_qp");
                            for( int i = 0; i < jsonArrayPrevQp.length(); i++ ){
                                JSONObject jsonObjectPrevQp = jsonArrayPrevQp.getJSONObject(i);

                                // getString throws when any of the four keys is missing, which
                                // ends the whole parse at that entry.
                                String disp_text = jsonObjectPrevQp.getString("disp_text");
                                String down_text = jsonObjectPrevQp.getString("down_text");
                                String fn = jsonObjectPrevQp.getString("fn");
                                String url = jsonObjectPrevQp.getString("url");

                                Download_File download_file = new Download_File( disp_text, down_text, fn, url);
                                prevQtnPaperFilesList.add(download_file);
                            }

                            // Notified once after the loop rather than once per added item.
                            prevQtnPaperFilesAdapter.notifyDataSetChanged();
                        }else{
                            // Nothing in this class makes a hidden card visible again; getContents
                            // runs once from onCreate, so a single response decides each card.
                            cardView_Prev.setVisibility(View.GONE);
                        }

                        // A missing or non-boolean flag makes getBoolean throw, so later sections
                        // are skipped and their lists stay empty.
                        if(jsonObjectResponse.getBoolean("q_bank_not_null")){
                            JSONArray jsonArrayQBank = jsonObjectResponse.getJSONArray("q_bank");
                            for( int i = 0; i < jsonArrayQBank.length(); i++ ){
                                JSONObject jsonObjectQBank = jsonArrayQBank.getJSONObject(i);

                                String disp_text = jsonObjectQBank.getString("disp_text");
                                String down_text = jsonObjectQBank.getString("down_text");
                                String fn = jsonObjectQBank.getString("fn");
                                String url = jsonObjectQBank.getString("url");

                                Download_File download_file = new Download_File( disp_text, down_text, fn, url);
                                qtnBankFilesList.add(download_file);
                            }

                            qtnBankFilesAdapter.notifyDataSetChanged();
                        }else{
                            cardView_QuestionBank.setVisibility(View.GONE);
                        }

                        if(jsonObjectResponse.getBoolean("stud_mat_not_null")){
                            JSONArray jsonArrayStudMat = jsonObjectResponse.getJSONArray("stud_mat");
                            for( int i = 0; i < jsonArrayStudMat.length(); i++ ){
                                JSONObject jsonObjectStudMat = jsonArrayStudMat.getJSONObject(i);

                                String disp_text = jsonObjectStudMat.getString("disp_text");
                                String down_text = jsonObjectStudMat.getString("down_text");
                                String fn = jsonObjectStudMat.getString("fn");
                                String url = jsonObjectStudMat.getString("url");

                                Download_File download_file = new Download_File( disp_text, down_text, fn, url);
                                study_matFilesList.add(download_file);
                            }

                            study_matFilesAdapter.notifyDataSetChanged();
                        }else{
                            cardView_StudyMaterial.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are swallowed silently; the dialog is closed and the
                    // entries parsed so far are shown.
                    loadingDialog.dismiss();
                    // All three adapters are notified because the exception may come from any
                    // section, after earlier lists were already refilled.
                    prevQtnPaperFilesAdapter.notifyDataSetChanged();
                    qtnBankFilesAdapter.notifyDataSetChanged();
                    study_matFilesAdapter.notifyDataSetChanged();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only the dialog closes; the lists stay empty and
                // all three cards stay visible.
                loadingDialog.dismiss();
            }
        };

        // Volley delivers both listeners on the main thread, which is why they can change views
        // and adapters directly.
        CoursePageRequest coursePageRequest = new CoursePageRequest(course_code, responseListener, errorListener);
        // A new queue is created for each call; getContents runs once per onCreate, and onDestroy
        // stops the queue.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(coursePageRequest);
    }

    /**
     * Has the public void (View) form that an android:onClick layout attribute calls; it just
     * closes this screen.
     */
    public void back_onClick(View v){
        finish();
    }

    @Override
    protected void onDestroy() {
        // requestQueue was set by getContents during onCreate; stopping it halts the queue's
        // dispatcher threads before the activity goes away.
        requestQueue.stop();
        super.onDestroy();
    }
}
