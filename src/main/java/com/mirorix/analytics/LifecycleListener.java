/*
 * Static hooks for application start and stop that only write an info log line under one shared
 * tag; none keeps state or reads its arguments.
 */
package com.mirorix.analytics;

import android.content.Context;
import android.util.Log;

public class LifecycleListener {

    private static final String TAG = "SSDLOG-ssd-analytics";

    public static void onApplicationStart(final Context instance) {
        Log.i(TAG, "STUB! onApplicationStart");
    }

    public static void onApplicationStop() {
        Log.i(TAG, "STUB! onApplicationStop");
    }

    /**
     * This five-argument overload ignores its string arguments, just like the Context.
     */
    public static void onApplicationStart(final Context instance, final String context, final String serverAmazon,
                                          final String serverGoogleAnalytics, final String publicKey) {
        Log.i(TAG, "STUB! legacy onApplicationStart");
    }
}
