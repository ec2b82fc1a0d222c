// Stand-in for an outside SDK that each activity calls first: it only logs the call.
package com.cn.ltr.Tool;

import android.app.Activity;
import android.util.Log;

public class b {

    public static void a(Activity activity) {
        Log.i("Tool.b", "a " + activity.getClass().getName());
    }
}
