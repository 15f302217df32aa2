/*
 * Builds the Volley POST request for the home feed sent by HomeFragment; its one form field is a
 * guest user_id, and the string reply goes to the given listeners.
 */
package com.branebex.connection;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.branebex.utility.APIS;

import java.util.HashMap;
import java.util.Map;

public class HomeContentsRequest extends StringRequest {

    public static final String serverURL = APIS.homeContents;

    Map<String, String> params = new HashMap<>();

    public HomeContentsRequest(Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(Method.POST, serverURL, responseListener, errorListener);
        // A fixed value; no real user is sent.
        params.put("user_id", "guest");
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
