/*
 * Loads the home feed of posts from the server and shows them in a RecyclerView, with a loading
 * dialog, swipe-to-refresh and an offline panel. onCreateView only finds the views;
 * onActivityCreated then builds the dialog, the shared post list and its adapter, and wires the
 * listeners, so it must run before any fetch. Every fetch goes through getHomeContents, whose
 * listeners rebuild postsList in place and notify the adapter. A successful response also saves
 * the anna_univ_server value into the anna_univ_app preferences.
 */
package com.branebex.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.branebex.R;
import com.branebex.connection.HomeContentsRequest;
import com.branebex.data_model.Post;
import com.branebex.other.PostsAdapter;
import com.branebex.utility.NetworkAvailablityChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    //Creating CoordinatorLayout Object
    CoordinatorLayout coordinatorLayout;

    //SwipeRefreshLayout Object
    SwipeRefreshLayout swipeRefreshLayout;

    //RelativeLayout_offline Object
    RelativeLayout relativeLayout_offline;

    //RecyclerView Object
    RecyclerView recyclerView_posts;

    //SharedPreferences and SharedPreferences.Editor Object
    SharedPreferences sharedPreferences;
    /**
     * Created once in onActivityCreated and reused by every response to save the server value.
     */
    SharedPreferences.Editor editor;

    //NetworkAvailablityChecker Object
    NetworkAvailablityChecker networkAvailablityChecker;

    //Creating Dialog Object
    Dialog loadingDialog;

    //Creating List<Post> Object
    List<Post> postsList;

    //Creating PostsAdapter Object
    PostsAdapter postsAdapter;

    //volley RequestQueue, built on the first request and stopped in onDestroy
    RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.home_fragment, container, false);

        coordinatorLayout=rootView.findViewById(R.id.coordinatorLayout);
        swipeRefreshLayout=rootView.findViewById(R.id.swipeRefreshLayout);
        relativeLayout_offline=rootView.findViewById(R.id.relativeLayout_offline);
        recyclerView_posts=rootView.findViewById(R.id.recyclerView_posts);
        // Declares that adapter changes never alter the RecyclerView's own size, letting it skip
        // relayout when posts are added or cleared.
        recyclerView_posts.setHasFixedSize(true);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Instantiating the NetworkAvailablityChecker Object
        networkAvailablityChecker=new NetworkAvailablityChecker();

        //Instantiating the SharedPreferences , SharedPreferences.Editor Object
        sharedPreferences=getActivity().getSharedPreferences("anna_univ_app", Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();

        //Instantiating Dialog Object
        loadingDialog=new Dialog(getActivity());
        // Android requires window features to be requested before content is set, so this must
        // precede setContentView.
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loading_dialog);
        // A transparent window background leaves only the loading_dialog layout visible.
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        //Instantiating the List<Post> Object
        postsList=new ArrayList<>();

        //Instantiating the PostsAdapter Object
        postsAdapter =new PostsAdapter(postsList ,getActivity());

        //Setting RecyclerView and its Adapter
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recyclerView_posts.setLayoutManager(layoutManager);
        // The adapter keeps a reference to postsList, so the response listener edits this same
        // list and then notifies the adapter.
        recyclerView_posts.setAdapter(postsAdapter);

        //Setting onRefresh Listener for swipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is hidden right away, and pull-to-refresh fetches without
                // the loading dialog, so no progress indicator shows during this request.
                swipeRefreshLayout.setRefreshing(false);

                // When offline, the offline panel keeps its current visibility and only a snackbar
                // appears.
                if (networkAvailablityChecker.isNetworkAvailable(getActivity())){
                    relativeLayout_offline.setVisibility(View.GONE);
                    // A second swipe before the first answer arrives queues another request; each
                    // response clears and refills the list, so the last one to arrive wins.
                    getHomeContents();
                }
                else {
                    Snackbar.make(coordinatorLayout, "No internet connection",Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        //Verifying Internet Connection before making request
        if (networkAvailablityChecker.isNetworkAvailable(getActivity())){
            // Only the first load and the offline-panel retry show the dialog; both listeners
            // cancel it, so it closes however the request ends.
            loadingDialog.show();
            getHomeContents();
        }
        else {
            // Offline at start, the panel is shown instead and tapping it retries the load below.
            relativeLayout_offline.setVisibility(View.VISIBLE);
            Snackbar.make(coordinatorLayout, "No internet connection",Snackbar.LENGTH_SHORT).show();
        }

        //Setting OnClickListener for relativeLayout_offline
        relativeLayout_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (networkAvailablityChecker.isNetworkAvailable(getActivity())){
                    // Hiding the panel before fetching means a failed request leaves the screen
                    // empty, since neither listener shows the panel again.
                    relativeLayout_offline.setVisibility(View.GONE);
                    loadingDialog.show();
                    getHomeContents();
                }
                else {
                    Snackbar.make(coordinatorLayout, "No internet connection",Snackbar.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Each call sends one HomeContentsRequest on the fragment's Volley RequestQueue. The UI updates
     * in the listeners.
     */
    public void getHomeContents(){

        //Creating Response.Listener Object for the request
        Response.Listener<String> responseListener=new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    //Clearing the List<Post> Object
                    postsList.clear();
                    // Clearing and notifying first means any response, even one that fails to
                    // parse or reports a status other than 1, removes the posts shown before.
                    postsAdapter.notifyDataSetChanged();
                    loadingDialog.cancel();
                    swipeRefreshLayout.setRefreshing(false);

                    //Initializing JsonObject
                    JSONObject jsonObjectResponse=new JSONObject(response);

                    //Retrieving status_code
                    if (jsonObjectResponse.getInt("status_code")==1){

                        //Getting the url from the response and storing in SharedPreferences
                        editor.putString("anna_univ_server",jsonObjectResponse.getString("anna_univ_server"));
                        // commit writes synchronously and returns only once the value is stored;
                        // if status_code is not 1, nothing is stored and the list stays empty.
                        editor.commit();

                        //Verifying posts_not_null
                        if (jsonObjectResponse.getBoolean("posts_not_null")){
                            postsList.clear();
                            //Retrieving posts from jsonObject
                            JSONArray jsonArrayPosts=jsonObjectResponse.getJSONArray("posts");
                            // getString throws if any of the seven keys is missing, so one
                            // incomplete post drops itself and every post after it.
                            for (int i=0;i<jsonArrayPosts.length();i++){
                                JSONObject jsonObjectPost=jsonArrayPosts.getJSONObject(i);
                                String id=jsonObjectPost.getString("id");
                                String title=jsonObjectPost.getString("title");
                                String type=jsonObjectPost.getString("type");
                                String image_url=jsonObjectPost.getString("image_url");
                                String intent=jsonObjectPost.getString("intent");
                                String course_code=jsonObjectPost.getString("cc");
                                String course_title=jsonObjectPost.getString("ct");

                                // Posts with any other intent are skipped, since PostsAdapter
                                // opens a screen only for these three. Example: intents results,
                                // pdf, webpost give two posts.
                                if (intent.equals("results") || intent.equals("course_page") || intent.equals("webpost")){
                                    postsList.add(new Post(id,title,type,image_url,intent,course_code,course_title));
                                }
                            }
                            // Runs only when posts_not_null is true; otherwise the earlier clear
                            // leaves the feed empty.
                            postsAdapter.notifyDataSetChanged();
                        }
                    }
                }catch (Exception e){
                    // A parse failure closes the dialog and indicator and shows the posts parsed
                    // so far. No message is shown.
                    loadingDialog.cancel();
                    swipeRefreshLayout.setRefreshing(false);
                    postsAdapter.notifyDataSetChanged();
                }
            }
        };

        //Creating Response.ErrorListener Object for the request
        Response.ErrorListener errorListener=new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error only closes the indicators; the list, and any posts
                // from an earlier load, stay as they were, and no message is shown.
                loadingDialog.cancel();
                swipeRefreshLayout.setRefreshing(false);
            }
        };

        //Creating the HomeContentsRequest Object
        HomeContentsRequest homeContentsRequest =new HomeContentsRequest(responseListener,errorListener);

        //volley RequestQueue
        if (requestQueue==null) requestQueue= Volley.newRequestQueue(getActivity());

        //Adding request to the queue
        requestQueue.add(homeContentsRequest);
    }

    @Override
    public void onDestroy() {
        // Stopping the shared queue halts its dispatchers so queued home requests are not sent
        // after the fragment is gone; requestQueue is null if no fetch ever ran.
        if (requestQueue!=null) requestQueue.stop();
        super.onDestroy();
    }

}
