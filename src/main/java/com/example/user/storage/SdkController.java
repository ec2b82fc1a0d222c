package com.example.user.storage;

import android.app.Activity;

public class SdkController {
    /**
     * Only arrays shorter than two reach the branch, where "flurry" starts the Flurry forwarder; an
     * empty array throws ArrayIndexOutOfBoundsException, and a null first element throws
     * NullPointerException.
     */
    public void setAnalytics(String[] analytics, Activity activity) {
        if (analytics.length < 2) {
            switch (analytics[0]) {
                case "flurry":
                    new flurry(activity);
                    break;
            }
        }
    }

    public void setInterstitial(String[] analytics, Activity activity) {
        if (analytics.length < 2) {
            analytics[0].hashCode();
        }
    }

    public void setVideo(String[] analytics, Activity activity) {
        if (analytics.length < 2) {
            analytics[0].hashCode();
        }
    }

    public void setBanner(String[] analytics, Activity activity) {
        if (analytics.length < 2) {
            analytics[0].hashCode();
        }
    }
}
