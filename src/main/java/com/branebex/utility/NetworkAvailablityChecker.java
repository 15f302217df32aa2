/*
 * Reports whether the device has a connected active network; it keeps no state between calls.
 */
package com.branebex.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers from the active network that ConnectivityManager reports; callers ask again on each tap.
 */
public class NetworkAvailablityChecker {

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable; so does a network that exists
        // but is not yet connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
