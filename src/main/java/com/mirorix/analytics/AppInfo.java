/*
 * Reads the app's package name, display label and version from the package manager once, in the
 * constructor, and keeps them in fields. Any exception there is logged and leaves the remaining
 * fields unset, so the string getters fall back to "" and the version code to 0. getJSONInfo packs
 * the name, package and version name into a JSON object. When a callback has been set, it hands
 * that object to the callback synchronously before returning it.
 */
package com.mirorix.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {

    /**
     * Receiver of every object built by getJSONInfo; while it is null, nothing is notified.
     */
    private OnCompleteCallback callback;
    private String packageName;
    private String appName;
    private String versionName;
    private int versionCode;

    public AppInfo(Context context) {
        try {
            packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            // Without a package manager only the package name is set, and the name and version
            // getters return "" and 0.
            if (packageManager != null) {
                // An exception from either lookup skips every later step, so the label and both
                // version fields stay unset.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                // The label is read through a context whose configuration is overridden to the "en"
                // locale, so the reported name does not change with the device language and the
                // app's own resources keep theirs.
                Configuration config = new Configuration();
                config.locale = new Locale("en");
                Resources resources = context.createConfigurationContext(config).getResources();
                if ((resources != null) && (applicationInfo.labelRes != 0)) {
                    appName = resources.getString(applicationInfo.labelRes);
                }
                // Falls back to the package manager's label when the resources were unavailable,
                // the label is literal text (no resource), or the label resource gave an empty
                // string.
                if ((appName == null) || (appName.length() == 0)) {
                    appName = (String) packageManager.getApplicationLabel(applicationInfo);
                }
                versionName = packageInfo.versionName;
                versionCode = packageInfo.versionCode;
            }
        } catch (Exception e) {
            Log.e("SSDLOG-ssd-analytics", "", e);
        }
    }

    public String getAppName() {
        return (appName != null) ? appName : "";
    }

    public OnCompleteCallback getCallback() {
        return callback;
    }

    /**
     * Each call builds a new object and, through the callback, sends a fresh notification. A
     * JSONException while filling it is logged, and the partly filled object is still delivered
     * and returned.
     */
    public JSONObject getJSONInfo() {
        JSONObject jsonInfo = new JSONObject();
        try {
            jsonInfo.put("app_name", getAppName());
            jsonInfo.put("package", getPackageName());
            jsonInfo.put("version", getVersionName());
        } catch (JSONException e) {
            Log.e("SSDLOG-ssd-analytics", "Error", e);
        }
        // The callback runs on the caller's thread before this method returns.
        if (callback != null) {
            callback.onComplete(jsonInfo);
        }
        return jsonInfo;
    }

    public String getPackageName() {
        return (packageName != null) ? packageName : "";
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return (versionName != null) ? versionName : "";
    }

    /**
     * Replaces any earlier callback; passing null stops further notifications.
     */
    public void setCallback(OnCompleteCallback callback) {
        this.callback = callback;
    }

    public interface OnCompleteCallback {

        void onComplete(JSONObject info);

    }

}
