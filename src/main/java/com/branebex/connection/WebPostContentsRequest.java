/*
 * Builds a Volley POST request for one web post, sending the given postId and a guest userId as
 * form fields.
 */
package com.branebex.connection;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.branebex.utility.APIS;

import java.util.HashMap;
import java.util.Map;

public class WebPostContentsRequest extends StringRequest {

    static final String serverURL = APIS.webPost;

    /**
     * Public and mutable, so whatever it holds when Volley builds the body is sent.
     */
    public Map<String, String> params = new HashMap<>();

    public WebPostContentsRequest(String postId, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(Method.POST, serverURL, responseListener, errorListener);
        params.put("postId", postId);
        params.put("userId","guest");
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

}
