package com.mirorix.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Utility class for intent checking data
 */

public class IntentUtils {
    /**
     * Validates if device has an activity able to handle a provided intent
     *
     * @param context context
     * @param intent  intent
     * @return true if device can handle a intent
     */
    public static boolean isDeviceCanHandleIntent(Context context, Intent intent) {
        boolean canHandleIntent = false;
        try {
            // Flags 0 counts every matching activity, not only those in the default category. A
            // null context or intent lands in the catch and gives false.
            if (!context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                canHandleIntent = true;
            }
        } catch (NullPointerException npe) {
            //some of parameters is null - suppose such intents can't be handled
            canHandleIntent = false;
        }
        return canHandleIntent;
    }
}
