// Stand-in for the outside statistics SDK that the launcher activity starts: it only logs the call.
package com.example.census;

import android.app.Activity;
import android.util.Log;

public class StatisticeUtils {

    public static void baZhangSDK(Activity activity) {
        Log.i("StatisticeUtils", "baZhangSDK " + activity.getClass().getName());
    }
}
