/*
 * Builds a Volley POST request for the results endpoint with the given regno as its only form
 * field; unlike the other requests here, it sends no user_id.
 */
package com.branebex.connection;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.branebex.utility.APIS;

import java.util.HashMap;
import java.util.Map;

public class ResultsRequest extends StringRequest {

    public static final String serverURL = APIS.results;

    Map<String, String> params = new HashMap<>();

    public ResultsRequest(String regno, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(Method.POST, serverURL, responseListener, errorListener);
        params.put("regno", regno);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

}
