package com.mirorix.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ManifestUtils {

    /**
     * Validating if required permissions are set by a developer
     *
     * @param context     context
     * @param permissions permissions to validate
     */
    public static void validatePermissions(Context context, String[] permissions) {
        // Every missing permission is collected before failing, so one exception lists all of
        // them. An empty array passes, and a null array throws NullPointerException.
        List<String> permissionsNotEnabled = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            if (!isPermissionEnabled(context, permission)) {
                permissionsNotEnabled.add(permission);
            }
        }
        if (permissionsNotEnabled.size() != 0) {
            // Unchecked and never caught in this class, so it reaches the caller.
            throw new RuntimeException("Add following permissions to the AndroidManifest.xml: " + permissionsNotEnabled.toString());
        }
    }

    public static boolean isPermissionEnabled(Context context, String permissionName) {
        // During an incoming IPC call this checks the caller's permission; otherwise it checks
        // this app's own.
        int result = context.checkCallingOrSelfPermission(permissionName);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Loads boolean metadata from the Android Manifest file
     *
     * @param context context
     * @param key     key
     * @return value by a provided key from AndroidManifest file, or false if key not found or in any exception case
     */
    public static boolean getBooleanMetaData(Context context, String key) {
        return getBooleanMetaData(context, key, false);
    }

    /**
     * Loads boolean metadata from the Android Manifest file
     *
     * @param context      context
     * @param key          key
     * @param defaultValue value to use if value does not exist in manifest
     * @return value by a provided key from AndroidManifest file, or default boolean value if key not found or in any exception case
     */
    public static boolean getBooleanMetaData(Context context, String key, boolean defaultValue) {
        // A null PackageManager, no metadata bundle, a missing key or a failed lookup all return
        // defaultValue.
        boolean value = defaultValue;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                // ApplicationInfo is fetched again on every call. Nothing is cached between
                // lookups.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundleData = applicationInfo.metaData;
                if (bundleData != null) {
                    // Bundle.getBoolean also returns defaultValue when the key holds a value that
                    // is not a boolean.
                    value = bundleData.getBoolean(key, defaultValue);
                }
            } catch (Exception e) {
                /*Do nothing, just return default value, key is unspecified*/
            }
        }
        return value;
    }

    /**
     * Loads string metadata from the Android Manifest file
     *
     * @param context context
     * @param key     key
     * @return value by a provided key from AndroidManifest file, or null if key not found or in any exception case
     */
    public static String getStringMetaData(Context context, String key) {
        // The default here is null, unlike the boolean and int forms, which default to false and
        // 0.
        return getStringMetaData(context, key, null);
    }

    /**
     * Loads string metadata from the Android Manifest file
     *
     * @param context      context
     * @param key          key
     * @param defaultValue value to use if value does not exist in manifest
     * @return value by a provided key from AndroidManifest file, or default value if key not found or in any exception case
     */
    public static String getStringMetaData(Context context, String key, String defaultValue) {
        String value = defaultValue;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundleData = applicationInfo.metaData;
                if (bundleData != null) {
                    // Bundle.getString has no default here. It gives null for a missing key or a
                    // non-string value, and the check below turns that back into defaultValue.
                    value = bundleData.getString(key);
                    if (value == null) {
                        value = defaultValue;
                    }
                }
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * Loads int metadata from the Android Manifest file
     *
     * @param context context
     * @param key     key
     * @return value by a provided key from AndroidManifest file, or 0 if key not found or in any exception case
     */
    public static int getIntMetaData(Context context, String key) {
        return getIntMetaData(context, key, 0);
    }

    /**
     * Loads int metadata from the Android Manifest file
     *
     * @param context      context
     * @param key          key
     * @param defaultValue value to use if value does not exist in manifest
     * @return value by a provided key from AndroidManifest file, or default value if key not found or in any exception case
     */
    public static int getIntMetaData(Context context, String key, int defaultValue) {
        int value = defaultValue;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundleData = applicationInfo.metaData;
                if (bundleData != null) {
                    // If the key holds a value of another type, Bundle.getInt returns defaultValue
                    // instead of throwing.
                    value = bundleData.getInt(key, defaultValue);
                }
            } catch (Exception e) {
                /*Do nothing, just return default value, key is unspecified*/
            }
        }
        return value;
    }
}
