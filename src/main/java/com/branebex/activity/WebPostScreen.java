/*
 * Reads post_id from the launching intent and requests that post's contents as soon as the screen
 * is created. The JSON reply fills the toolbar title and the WebView. A loading dialog is shown
 * for the request and dismissed by whichever listener runs. onDestroy stops the queue that the
 * request went on.
 */
package com.branebex.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.branebex.R;
import com.branebex.connection.WebPostContentsRequest;
import com.branebex.utility.APIS;
import com.branebex.utility.TypefaceUtility;

import org.json.JSONObject;

/**
 * Shows one web post: its title in the toolbar and its HTML content in a WebView.
 */
public class WebPostScreen extends AppCompatActivity {
    /**
     * Its normalServerURL is the base URL handed to the WebView with the post content.
     */
    APIS apis = new APIS();
    Toolbar toolbar;
    TypefaceUtility typefaceUtility;
    /**
     * Falls back to "" if the extras lack the key; the request is sent even then.
     */
    String post_id;
    Dialog loadingDialog;
    RequestQueue requestQueue;
    TextView textView_activity_title;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webpost_activity);

        typefaceUtility = new TypefaceUtility(this);
        toolbar = findViewById(R.id.toolbar);

        textView_activity_title = toolbar.findViewById(R.id.textView_activity_title);
        textView_activity_title.setTypeface(typefaceUtility.getTypefaceSemiBold());

        // PostsAdapter always puts post_id, so the extras are never null here.
        post_id = getIntent().getExtras().getString("post_id", "");

        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loading_dialog);
        // Unlike the results screen's dialog, this one keeps the default cancelable setting, so
        // the back key can close it while the request runs.
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        webView = findViewById(R.id.webView);

        // The contents are fetched once per onCreate; nothing else calls getContents, so there is
        // no refresh.
        getContents();
    }

    public void getContents() {
        loadingDialog.show();

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    loadingDialog.dismiss();

                    JSONObject jsonObjectResponse = new JSONObject(response);
                    // Any status other than 1 leaves the screen empty, with no message.
                    if(jsonObjectResponse.getInt("status_code") == 1) {
                        textView_activity_title.setText(jsonObjectResponse.getString("title"));
                        // Relative links and images in the content resolve against the server.
                        webView.loadDataWithBaseURL(apis.normalServerURL, jsonObjectResponse.getString("content"), "text/html", "UTF-8", null);
                    }
                } catch (Exception e) {
                    // A malformed reply, or one missing title or content, only closes the dialog;
                    // a title that was set before content failed stays shown.
                    loadingDialog.dismiss();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
            }
        };

        WebPostContentsRequest webPostContentsRequest = new WebPostContentsRequest(post_id, responseListener, errorListener);
        // A new queue is made on every call. Because this call happens before onCreate returns,
        // the field is always set by onDestroy, which stops it without a null check.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(webPostContentsRequest);
    }

    /**
     * Takes a View so it can act as a click handler; it closes this screen.
     */
    public void back_onClick(View v){
        finish();
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }
}
