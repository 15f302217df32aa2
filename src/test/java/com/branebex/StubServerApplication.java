/*
 * Test application that starts the stub server and stores its address in a system property before
 * any activity is created.
 */
package com.branebex;

import android.app.Application;

import java.io.IOException;

import stubserver.StubServer;

/**
 * The tests' application: before any screen reads APIS, it starts the stub server once per JVM and
 * points the app at it, unless branebex.server already names a server.
 */
public class StubServerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The property is JVM-wide, so later Application instances in the same run skip starting
        // another server.
        if (System.getProperty("branebex.server") == null) {
            try {
                System.setProperty("branebex.server", StubServer.start(0));
            } catch (IOException e) {
                // A server that fails to start stops the test at once, rather than letting screens
                // run without one.
                throw new IllegalStateException(e);
            }
        }
    }
}
