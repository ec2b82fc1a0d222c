/*
 * Reads facts about the running app from its Context: version code, version name, package name and
 * an English app label. Each method checks for a null context first, logs an error and returns a
 * neutral value (0 or an empty string) instead of throwing, and lookup failures are logged and
 * give the same neutral value.
 */
package com.mirorix.utils.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.mirorix.utils.Logger;

import java.util.Locale;

public class AppInfo {

    public static final String TAG = "SSDLOG-utils-app-info";

    /**
     * Asks the package manager for this app's own package with no extra flags;
     * NameNotFoundException is logged at debug level and leaves 0.
     */
    public static int getVersionCode(Context context) {
        int code = 0;
        if (context == null){
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return code;
        }

        try {
            code = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionCode;

            Logger.d(TAG, "version code = " + code);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d(TAG, "", e);
        }
        return code;
    }

    /**
     * Same lookup as getVersionCode, reading versionName; a missing package leaves the empty
     * string.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        if(context == null){
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return versionName;
        }

        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;

            Logger.d(TAG, "version name = " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "", e);
        }
        return versionName;
    }

    public static String getPackageName(Context context){
        String packageName = "";
        if(context == null){
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return packageName;
        }

        // No package manager lookup here, so nothing past the null check can throw.
        packageName = context.getPackageName();

        Logger.d(TAG, "package name = " + packageName);

        return packageName;
    }

    /**
     * Any failure gives "". A label set as literal text (labelRes 0) has no resource, so the
     * package manager's label is given.
     */
    public static String getAppName(Context context){
        String appName = "";
        if (context == null){
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return appName;
        }

        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            ApplicationInfo applicationInfo = pm
                    .getApplicationInfo(packageName, 0);
            // A blank Configuration overrides only the fields set on it, so the derived context
            // keeps the device's other settings and changes the locale alone.
            Configuration defaultConfiguration = new Configuration();
            // Use the English locale to retrieve the default app label.
            defaultConfiguration.locale = new Locale("en");
            // A context with the locale overridden reads the label in English whatever the device
            // language, and leaves the app's own Resources as they are.
            Resources androidResources = context.createConfigurationContext(defaultConfiguration).getResources();
            // A nonzero labelRes is resolved in the English context, so a device set to French
            // still gets the label from values-en, or from the default values when there is none;
            // the package manager fallback is not forced to English.
            appName = (applicationInfo.labelRes != 0) ? androidResources.getString(applicationInfo.labelRes)
                    : pm.getApplicationLabel(applicationInfo).toString();

            Logger.d(TAG, "appName = " + appName);
        } catch (Exception e) {
            Logger.e(TAG, "Exception while getting application name", e);
            // Any exception, not only a missing package, ends in the empty string.
            appName = "";
        }

        return appName;
    }
}
