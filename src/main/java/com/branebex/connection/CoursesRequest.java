/*
 * Builds a Volley POST request for the course list endpoint, sending a guest user_id, the
 * department CSE and the given semester as form fields.
 */
package com.branebex.connection;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.branebex.utility.APIS;

import java.util.HashMap;
import java.util.Map;

public class CoursesRequest extends StringRequest {

    public static final String serverURL = APIS.courses;

    Map<String, String> params = new HashMap<>();

    public CoursesRequest(String sem, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(Method.POST, serverURL, responseListener, errorListener);
        params.put("user_id", "guest");
        // The department is fixed; only sem varies between calls.
        params.put("dept", "CSE");
        params.put("sem", sem);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

}
