/*
 * Reads a register number from the text field, checks that it is non-empty and that a network is
 * up, then sends a ResultsRequest for it. The request goes on a RequestQueue that is created on
 * first use and stopped in onDestroy. The JSON reply is turned into Result objects in resultsList.
 * That is the same list instance the ResultsAdapter was built with, so notifyDataSetChanged is all
 * the RecyclerView needs to redraw. A non-cancelable loading dialog covers the screen from the
 * request until one of the two listeners dismisses it.
 */
package com.branebex.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.branebex.R;
import com.branebex.connection.ResultsRequest;
import com.branebex.data_model.Result;
import com.branebex.other.ResultsAdapter;
import com.branebex.utility.NetworkAvailablityChecker;
import com.branebex.utility.TypefaceUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lets the user type a register number and lists that student's results fetched from the server.
 */
public class ResultsScreen extends AppCompatActivity {
    TypefaceUtility typefaceUtility;
    Toolbar toolbar;
    Dialog loadingDialog;
    TextView textView_activity_title;
    EditText editText_regno;
    Button button_getResults;
    RecyclerView recyclerView_results;

    /**
     * Shared with resultsAdapter by reference: this list is only ever cleared and refilled, never
     * replaced, since a new list would leave the adapter showing the old one.
     */
    List<Result> resultsList = new ArrayList<>();

    ResultsAdapter resultsAdapter;
    NetworkAvailablityChecker networkAvailablityChecker;
    /**
     * Null until the first getResults call; later taps reuse it, so repeated searches do not each
     * start a new queue.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.results_activity);

        networkAvailablityChecker = new NetworkAvailablityChecker();

        typefaceUtility = new TypefaceUtility(this);

        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loading_dialog);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so the back key cannot close it and only the response or error listener
        // does.
        loadingDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar);

        textView_activity_title = toolbar.findViewById(R.id.textView_activity_title);
        textView_activity_title.setTypeface(typefaceUtility.getTypefaceSemiBold());

        editText_regno = findViewById(R.id.editText_regno);
        editText_regno.setTypeface(typefaceUtility.getTypefaceRegular());

        button_getResults = findViewById(R.id.button_getResults);
        button_getResults.setTypeface(typefaceUtility.getTypefaceSemiBold());
        button_getResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim makes an input of only spaces, such as "   ", become "" and get the
                // empty-input toast instead of a request.
                String regno = editText_regno.getText().toString().trim();

                if(regno.equals(""))
                    Toast.makeText(ResultsScreen.this, "Enter your register number", Toast.LENGTH_SHORT).show();
                else if(networkAvailablityChecker.isNetworkAvailable(ResultsScreen.this))
                    getResults(regno);
                else
                    Toast.makeText(ResultsScreen.this, "No internet connection", Toast.LENGTH_SHORT).show();
            }
        });

        recyclerView_results = findViewById(R.id.recyclerView_results);
        resultsAdapter = new ResultsAdapter(resultsList, this);

        recyclerView_results.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_results.setAdapter(resultsAdapter);
    }

    /**
     * The previous register number's rows are cleared before the request, so they never show
     * under the new one.
     */
    public void getResults(String regno) {
        loadingDialog.show();
        resultsList.clear();
        resultsAdapter.notifyDataSetChanged();

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    loadingDialog.dismiss();
                    // Cleared again so that this reply's rows replace, rather than add to,
                    // whatever the list holds when the reply arrives.
                    resultsList.clear();

                    JSONObject jsonObjectResponse = new JSONObject(response);
                    // A status other than 1 or a false results_not_null leaves the list empty,
                    // with no message.
                    if(jsonObjectResponse.getInt("status_code") == 1) {
                        if(jsonObjectResponse.getBoolean("results_not_null")){
                            JSONArray jsonArrayResults = jsonObjectResponse.getJSONArray("results");
                            // Each element must carry cc, grade and res; getString throws on a
                            // missing key and control jumps to the catch. Rows parsed before that
                            // stay in the list, so three elements with the third lacking res show
                            // two rows.
                            for( int i = 0; i < jsonArrayResults.length(); i++ ){
                                JSONObject jsonObjectResult = jsonArrayResults.getJSONObject(i);

                                String course_code = jsonObjectResult.getString("cc");
                                String grade = jsonObjectResult.getString("grade");
                                String res = jsonObjectResult.getString("res");

                                resultsList.add(new Result(course_code, grade, res));
                            }

                            // Only notified on the full success path; the empty list from the
                            // clear before the request is already on screen for the other cases.
                            resultsAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    loadingDialog.dismiss();
                    // Redraws the list so that any rows added before the parse failure become
                    // visible.
                    resultsAdapter.notifyDataSetChanged();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server failure only closes the dialog; the list stays empty from
                // the earlier clear, and no message is shown.
                loadingDialog.dismiss();
            }
        };

        ResultsRequest resultsRequest = new ResultsRequest(regno, responseListener, errorListener);
        // Created lazily, so a screen closed without a search never starts a queue; that is why
        // onDestroy checks for null.
        if(requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(resultsRequest);
    }

    /**
     * Takes a View so it can act as a click handler; it closes this screen.
     */
    public void back_onClick(View v){
        finish();
    }

    @Override
    protected void onDestroy() {
        if(requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }
}
