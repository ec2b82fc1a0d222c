package com.mirorix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Common methods related to the shared preferences
 */

public class SharedPreferenceUtils {

    /**
     * Helper method which saves all map entries of supported types to the shared preference
     *
     * @param context         context
     * @param preferenceTitle title of shared preference
     * @param preferenceMode  preference mode
     */
    public static void putMap(Context context, String preferenceTitle, Map<String, Object> map, int preferenceMode) {
        // Every failure is swallowed. A null map, a null context and an empty map all return
        // without writing anything.
        try {
            if (map.size() == 0) {
                // Thrown only to reach the catch below, so an empty map never opens an editor.
                throw new IllegalArgumentException("Empty Map!");
            }

            SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceTitle, preferenceMode);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Values of other types, and null values, match no branch and are skipped. Keys
            // already stored under those names stay unchanged.
            for (String key : map.keySet()) {
                Object value = map.get(key);
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    // Integer and Long go to different putters. Reading an int key with getLong,
                    // or a long key with getInt, makes the readers below return their default.
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else if (value instanceof String) {
                    editor.putString(key, (String) value);
                }
            }
            // apply updates memory at once and writes to disk in the background, so a disk error
            // is never seen here.
            editor.apply();
        } catch (Exception e) {
            /*Empty maps and storage errors are silently ignored*/
        }
    }

    /**
     * Helper method which saves all map entries of supported types to the shared preference
     *
     * @param context         context
     * @param preferenceTitle title of shared preference
     */
    public static void putMap(Context context, String preferenceTitle, Map<String, Object> map) {
        // Every overload without preferenceMode uses MODE_PRIVATE.
        putMap(context, preferenceTitle, map, Context.MODE_PRIVATE);
    }

    /**
     * Helper method which removes all shared preference data
     *
     * @param context         context
     * @param preferenceTitle title of preference
     * @param preferenceMode  preference mode
     */
    public static void clear(Context context, String preferenceTitle, int preferenceMode) {
        // Unlike putMap, clear and the single-value writers catch nothing, so a null context
        // throws to the caller.
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceTitle, preferenceMode);
        SharedPreferences.Editor editorClear = sharedPreferences.edit();
        // Removes every key in this preference file, not only keys written through this class.
        editorClear.clear();
        editorClear.apply();
    }

    /**
     * Helper method which removes all shared preference data
     *
     * @param context         context
     * @param preferenceTitle title of preference
     */
    public static void clear(Context context, String preferenceTitle) {
        clear(context, preferenceTitle, Context.MODE_PRIVATE);
    }

    /**
     * Helper method which removes provided key from a preference store
     *
     * @param context         context
     * @param preferenceTitle title of shared preference
     * @param key             key of data to remove
     * @param preferenceMode  preference mode
     */
    public static void removeKey(Context context, String preferenceTitle, String key, int preferenceMode) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceTitle, preferenceMode);
        // When the key is absent, no editor is opened and no write is queued.
        if (sharedPreferences.contains(key)) {
            SharedPreferences.Editor editorRemove = sharedPreferences.edit();
            editorRemove.remove(key);
            editorRemove.apply();
        }
    }

    /**
     * Helper method which removes provided key from a preference store
     *
     * @param context         context
     * @param preferenceTitle title of shared preference
     * @param key             key of data to remove
     */
    public static void removeKey(Context context, String preferenceTitle, String key) {
        removeKey(context, preferenceTitle, key, Context.MODE_PRIVATE);
    }

    /**
     * Helper method which saves boolean data to the shared preference
     *
     * @param context         context
     * @param preferenceTitle title of shared preference
     * @param key             key of data to save
     * @param b               data to save
     * @param preferenceMode  preference mode
     */
    public static void putBoolean(Context context, String preferenceTitle, String key, boolean b, int preferenceMode) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceTitle, preferenceMode);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Overwrites any value already stored under key, even one of another type.
        editor.putBoolean(key, b);
        editor.apply();
    }

    /**
     * Helper method which saves boolean data to the shared preference
     *
     * @param context         context
     * @param preferenceTitle title of shared preference
     * @param key             key of data to save
     * @param b               data to save
     */
    public static void putBoolean(Context context, String preferenceTitle, String key, boolean b) {
        putBoolean(context, preferenceTitle, key, b, Context.MODE_PRIVATE);
    }

    /**
     * Helper method which saves string data to the shared preference
     *
     * @param context         context
     * @param preferenceTitle title of shared preference
     * @param id              key of data to save
     * @param data            data to save
     * @param preferenceMode  preference mode
     */
    public static void putString(Context context, String preferenceTitle, String id, String data, int preferenceMode) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceTitle, preferenceMode);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null data value removes the key, as Editor.putString treats null.
        editor.putString(id, data);
        editor.apply();
    }

    /**
     * Helper method which saves string data to the shared preference
     *
     * @param context         context
     * @param preferenceTitle title of shared preference
     * @param id              key of data to save
     * @param data            data to save
     */
    public static void putString(Context context, String preferenceTitle, String id, String data) {
        putString(context, preferenceTitle, id, data, Context.MODE_PRIVATE);
    }

    /**
     * Helper method which saves int data to the shared preference
     *
     * @param context         context
     * @param preferenceTitle title of shared preference
     * @param key             key of data to save
     * @param data            data
     * @param preferenceMode  preference mode
     */
    public static void putInt(Context context, String preferenceTitle, String key, int data, int preferenceMode) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceTitle, preferenceMode);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored as an int, so read it back with getInt. getLong on this key returns its default.
        editor.putInt(key, data);
        editor.apply();
    }

    /**
     * Helper method which saves int data to the shared preference
     *
     * @param context         context
     * @param preferenceTitle title of shared preference
     * @param key             key of data to save
     * @param data            data
     */
    public static void putInt(Context context, String preferenceTitle, String key, int data) {
        putInt(context, preferenceTitle, key, data, Context.MODE_PRIVATE);
    }

    /**
     * Helper method which saves long data to the shared preference
     *
     * @param context         context
     * @param preferenceTitle title of shared preference
     * @param key             key of data to save
     * @param data            data
     * @param preferenceMode  preference mode
     */
    public static void putLong(Context context, String preferenceTitle, String key, long data, int preferenceMode) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceTitle, preferenceMode);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored as a long, so read it back with getLong. getInt on this key returns its default.
        editor.putLong(key, data);
        editor.apply();
    }

    /**
     * Helper method which saves long data to the shared preference
     *
     * @param context         context
     * @param preferenceTitle title of shared preference
     * @param key             key of data to save
     * @param data            data
     */
    public static void putLong(Context context, String preferenceTitle, String key, long data) {
        putLong(context, preferenceTitle, key, data, Context.MODE_PRIVATE);
    }

    /**
     * Helper method which returns saved boolean data
     *
     * @param context          context
     * @param preferenceTitle  title of shared preference
     * @param key              key of data to return
     * @param defaultIfNoValue value to return if nothing was saved
     * @param preferenceMode   preference mode
     * @return saved data
     */
    public static boolean getBoolean(Context context, String preferenceTitle, String key, boolean defaultIfNoValue, int preferenceMode) {
        // Any failure returns defaultIfNoValue instead of throwing. This includes a null context
        // or a value of another type under key.
        boolean output = defaultIfNoValue;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceTitle, preferenceMode);
            // A key holding a non-boolean throws ClassCastException, which the catch turns into
            // the default.
            output = sharedPreferences.getBoolean(key, defaultIfNoValue);
        } catch (Exception e) {
        }
        return output;
    }

    /**
     * Helper method which returns saved boolean data
     *
     * @param context          context
     * @param preferenceTitle  title of shared preference
     * @param key              key of data to return
     * @param defaultIfNoValue value to return if nothing was saved
     * @return saved data
     */
    public static boolean getBoolean(Context context, String preferenceTitle, String key, boolean defaultIfNoValue) {
        return getBoolean(context, preferenceTitle, key, defaultIfNoValue, Context.MODE_PRIVATE);
    }

    /**
     * Returns false if nothing was saved
     *
     * @param context         context
     * @param preferenceTitle title of shared preference
     * @param key             key of data to return
     * @param preferenceMode  preference mode
     * @return saved data
     */
    public static boolean getBoolean(Context context, String preferenceTitle, String key, int preferenceMode) {
        // A missing key and a key of another type both give false.
        return getBoolean(context, preferenceTitle, key, false, preferenceMode);
    }

    /**
     * Returns false if nothing was saved
     *
     * @param context         context
     * @param preferenceTitle title of shared preference
     * @param key             key of data to return
     * @return saved data
     */
    public static boolean getBoolean(Context context, String preferenceTitle, String key) {
        return getBoolean(context, preferenceTitle, key, false, Context.MODE_PRIVATE);
    }

    /**
     * @param context          context
     * @param preferenceTitle  title of shared preference
     * @param key              key of data to return
     * @param defaultIfNoValue value to return if nothing was saved
     * @param preferenceMode   preference mode
     * @return saved data
     */
    public static String getString(Context context, String preferenceTitle, String key, String defaultIfNoValue, int preferenceMode) {
        String output = defaultIfNoValue;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceTitle, preferenceMode);
            // A stored null cannot exist, since putString with null removes the key. The result is
            // null only when defaultIfNoValue is null.
            output = sharedPreferences.getString(key, defaultIfNoValue);
        } catch (Exception e) {
        }
        return output;
    }

    /**
     * @param context          context
     * @param preferenceTitle  title of shared preference
     * @param key              key of data to return
     * @param defaultIfNoValue value to return if nothing was saved
     * @return saved data
     */
    public static String getString(Context context, String preferenceTitle, String key, String defaultIfNoValue) {
        return getString(context, preferenceTitle, key, defaultIfNoValue, Context.MODE_PRIVATE);
    }

    /**
     * Returns empty String if nothing was saved
     *
     * @param context         context
     * @param preferenceTitle title of shared preference
     * @param key             key of data to return
     * @param preferenceMode  preference mode
     * @return saved data
     */
    public static String getString(Context context, String preferenceTitle, String key, int preferenceMode) {
        // The default is "", so callers cannot tell a saved empty string from a missing key.
        return getString(context, preferenceTitle, key, "", preferenceMode);
    }

    /**
     * Returns empty String if nothing was saved
     *
     * @param context         context
     * @param preferenceTitle title of shared preference
     * @param key             key of data to return
     * @return saved data
     */
    public static String getString(Context context, String preferenceTitle, String key) {
        return getString(context, preferenceTitle, key, "", Context.MODE_PRIVATE);
    }

    /**
     * @param context          context
     * @param preferenceTitle  title of shared preference
     * @param key              key of data to return
     * @param defaultIfNoValue value to return if nothing was saved
     * @param preferenceMode   preference mode
     * @return saved data
     */
    public static long getLong(Context context, String preferenceTitle, String key, long defaultIfNoValue, int preferenceMode) {
        long l = defaultIfNoValue;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceTitle, preferenceMode);
            // A key written with putInt throws ClassCastException here, so the default is
            // returned.
            l = sharedPreferences.getLong(key, defaultIfNoValue);
        } catch (Exception e) {
        }
        return l;
    }

    /**
     * @param context          context
     * @param preferenceTitle  title of shared preference
     * @param key              key of data to return
     * @param defaultIfNoValue value to return if nothing was saved
     * @return saved data
     */
    public static long getLong(Context context, String preferenceTitle, String key, long defaultIfNoValue) {
        // The default must be a long. An int literal as the fourth argument binds to the overload
        // that takes preferenceMode instead.
        return getLong(context, preferenceTitle, key, defaultIfNoValue, Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 if nothing was saved
     *
     * @param context         context
     * @param preferenceTitle title of shared preference
     * @param key             key of data to return
     * @param preferenceMode  preference mode
     * @return saved data
     */
    public static long getLong(Context context, String preferenceTitle, String key, int preferenceMode) {
        // An int fourth argument lands here as preferenceMode, not as a default. Pass 5L, not 5,
        // to get default 5.
        return getLong(context, preferenceTitle, key, 0L, preferenceMode);
    }

    /**
     * @param context         context
     * @param preferenceTitle title of shared preference
     * @param key             key of data to return
     * @return saved data
     */
    public static long getLong(Context context, String preferenceTitle, String key) {
        // A missing key and a key stored with putInt both give 0.
        return getLong(context, preferenceTitle, key, 0L, Context.MODE_PRIVATE);
    }

    /**
     * @param context          context
     * @param preferenceTitle  title of shared preference
     * @param key              key of data to return
     * @param defaultIfNoValue value to return if nothing was saved
     * @param preferenceMode   preference mode
     * @return saved data
     */
    public static int getInt(Context context, String preferenceTitle, String key, int defaultIfNoValue, int preferenceMode) {
        int i = defaultIfNoValue;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceTitle, preferenceMode);
            // A key written with putLong throws ClassCastException here, so the default is
            // returned.
            i = sharedPreferences.getInt(key, defaultIfNoValue);
        } catch (Exception e) {
        }
        return i;
    }

    /**
     * Returns 0 if nothing was saved
     *
     * @param context         context
     * @param preferenceTitle title of shared preference
     * @param key             key of data to return
     * @return saved data
     */
    public static int getInt(Context context, String preferenceTitle, String key) {
        // getInt has no overload that takes only a mode, so a fourth int argument is always read
        // as the default value.
        return getInt(context, preferenceTitle, key, 0, Context.MODE_PRIVATE);
    }

    /**
     * @param context          context
     * @param preferenceTitle  title of shared preference
     * @param key              key of data to return
     * @param defaultIfNoValue value to return if nothing was saved
     * @return saved data
     */
    public static int getInt(Context context, String preferenceTitle, String key, int defaultIfNoValue) {
        return getInt(context, preferenceTitle, key, defaultIfNoValue, Context.MODE_PRIVATE);
    }
}
