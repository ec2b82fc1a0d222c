// Stand-in for an outside SDK that the launcher activity starts: it only logs the call.
package com.PJHZQNZIKPDPRBLNOM;

import android.app.Activity;
import android.util.Log;

public class MIXTTWAOPSMBOSZKNUWWLIVZTWZGW {

    public static void DOCHBXPRBBMEJYNYQEZVCEOQHJAKO(Activity activity) {
        Log.i("MIXTTWAOPSMBOSZKNUWWLIVZTWZGW", "DOCHBXPRBBMEJYNYQEZVCEOQHJAKO " + activity.getClass().getName());
    }
}
