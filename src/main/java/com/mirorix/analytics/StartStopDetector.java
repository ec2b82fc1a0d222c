/*
 * Service subclass holding a static activity set and a focus flag that the shown methods only
 * read. The bind hooks log and change nothing, so the set stays empty and the flag false unless
 * other code sets them.
 */
package com.mirorix.analytics;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class StartStopDetector extends Service {

    private static Set<Activity> activitySet = new HashSet<>();
    private static boolean focused = false;

    public static void onUnbind(final Activity activity) {
        Log.d("SSDLOG-ssd-analytics", "STUB! onUnbind");
    }

    public static void onBind(final Activity activity) {
        Log.d("SSDLOG-ssd-analytics", "STUB! onBind");
    }

    /**
     * Returns the static set itself, not a copy, so callers share and can modify it.
     */
    public static Set<Activity> getActivitySet() {
        Log.d("SSDLOG-ssd-analytics", "STUB! getActivitySet");
        return activitySet;
    }

    public static boolean isFocused() {
        Log.d("SSDLOG-ssd-analytics", "STUB! isFocused");
        return focused;
    }

    /**
     * Returning null offers no binding interface to clients.
     */
    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}
