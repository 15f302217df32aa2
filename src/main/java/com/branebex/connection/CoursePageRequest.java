/*
 * Builds a Volley POST request for the course page endpoint, sending a guest user_id and the given
 * course_code as form fields, and passes the string reply to the given listener.
 */
package com.branebex.connection;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.branebex.utility.APIS;

import java.util.HashMap;
import java.util.Map;

public class CoursePageRequest extends StringRequest {

    public static final String serverURL = APIS.coursePage;

    Map<String, String> params = new HashMap<>();

    public CoursePageRequest(String course_code, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(Method.POST, serverURL, responseListener, errorListener);
        params.put("user_id", "guest");
        params.put("course_code", course_code);
    }

    @Override
    public Map<String, String> getParams() {
        // Volley encodes this map as the POST body.
        return params;
    }

}
