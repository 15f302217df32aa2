/*
 * Helpers for Robolectric tests of the screens. They drive the paused main looper until an
 * asynchronous condition holds, reach list rows, and switch the shadow network on or off. They
 * also collect Volley's threads, so a test can tell whether a queue was reused or stopped.
 */
package com.branebex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class TestSupport {

    /**
     * Waits for the stub server's reply, which Volley delivers on the paused main looper, or for
     * a posted callback, then lets the next frames lay it out.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, which gives the 5 s in the message. idleFor advances only the
        // looper's fake clock, so the real sleep is what gives Volley's own threads wall-clock
        // time to answer.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("not done after 5 s");
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Scrolls a list to a row and returns the row's view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The scroll takes effect only after the looper runs a layout pass; without it,
        // findViewHolderForAdapterPosition can return null for a row that is off screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the view of a list row that holds the row's click listener. */
    public static void click(RecyclerView list, int position, int viewId) {
        row(list, position).findViewById(viewId).performClick();
    }

    public static void setNetwork(boolean up) {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes NetworkAvailablityChecker report false; the connected Wi-Fi
        // info makes it report true.
        shadowOf(connectivityManager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Volley's dispatcher threads that are alive; each RequestQueue starts five. */
    public static Set<Thread> volleyThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Matched by class name prefix, because the dispatcher threads are instances of
            // Volley's own Thread subclasses.
            if (thread.getClass().getName().startsWith("com.android.volley.")) {
                threads.add(thread);
            }
        }
        return threads;
    }

    /** Waits for threads to end, as a stopped RequestQueue's do. */
    public static void assertEnded(Set<Thread> threads) throws InterruptedException {
        for (Thread thread : threads) {
            // Each thread gets up to 5 s to end, so a set of several threads can take longer in
            // total.
            thread.join(5000);
            if (thread.isAlive()) {
                throw new AssertionError(thread + " still runs");
            }
        }
    }
}
