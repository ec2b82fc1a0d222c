/*
 * Base for parsers that read org.json arrays and objects through lenient getters. Each helper
 * calls the matching org.json accessor and, if that throws for any reason, returns a fallback
 * instead of passing the error on. Subclasses implement parse, report success as a boolean and may
 * still throw from it. The two-argument getters delegate to the three-argument ones with a
 * fallback of 0, false or an empty string. The JSONArray and JSONObject getters fall back to null.
 */
package com.mirorix.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JSONParser {

    /**
     * Left to subclasses; unlike the helpers below, exceptions from it propagate.
     */
    public abstract boolean parse(String string) throws Exception;

    /**
     * Returns null for an out-of-range index, an element that is not an array, or a null array,
     * since the NullPointerException is caught as well.
     */
    protected JSONArray getJSONArray(JSONArray array, int number) {
        JSONArray result = null;
        try {
            result = array.getJSONArray(number);
        } catch (Exception e) {
        }
        return result;
    }

    protected JSONObject getJSONObject(JSONArray array, int number) {
        JSONObject result = null;
        try {
            result = array.getJSONObject(number);
        } catch (Exception e) {
        }
        return result;
    }

    protected int getInt(JSONArray array, int number) {
        return getInt(array, number, 0);
    }

    /**
     * The parameter doubles as the result and is overwritten only if array.getInt succeeds; for
     * example, index 5 in a 3-element array returns defaultValue unchanged.
     */
    protected int getInt(JSONArray array, int number, int defaultValue) {
        try {
            defaultValue = array.getInt(number);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    protected long getLong(JSONArray array, int number) {
        return getLong(array, number, 0);
    }

    protected long getLong(JSONArray array, int number, long defaultValue) {
        try {
            defaultValue = array.getLong(number);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    protected double getDouble(JSONArray array, int number) {
        return getDouble(array, number, 0);
    }

    protected double getDouble(JSONArray array, int number, double defaultValue) {
        try {
            defaultValue = array.getDouble(number);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    protected boolean getBoolean(JSONArray array, int number) {
        return getBoolean(array, number, false);
    }

    protected boolean getBoolean(JSONArray array, int number, boolean defaultValue) {
        try {
            defaultValue = array.getBoolean(number);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    protected String getString(JSONArray array, int number) {
        return getString(array, number, "");
    }

    /**
     * Starts from defaultValue so that a failed lookup returns it; a null default passed here
     * comes back as null.
     */
    protected String getString(JSONArray array, int number, String defaultValue) {
        String result = defaultValue;
        try {
            result = array.getString(number);
        } catch (Exception e) {
        }
        return result;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Object parsing
    ///////////////////////////////////////////////////////////////////////////

    protected JSONArray getJSONArray(JSONObject object, String tag) {
        // For objects, a missing tag or a value of another type leaves null.
        JSONArray result = null;
        try {
            result = object.getJSONArray(tag);
        } catch (Exception e) {
        }
        return result;
    }

    protected JSONObject getJSONObject(JSONObject object, String tag) {
        JSONObject result = null;
        try {
            result = object.getJSONObject(tag);
        } catch (Exception e) {
        }
        return result;
    }

    protected int getInt(JSONObject object, String tag) {
        return getInt(object, tag, 0);
    }

    /**
     * A missing key returns defaultValue; whether a numeric string or a double counts as an int is
     * decided by org.json, not here.
     */
    protected int getInt(JSONObject object, String tag, int defaultValue) {
        try {
            defaultValue = object.getInt(tag);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    protected long getLong(JSONObject object, String tag) {
        return getLong(object, tag, 0);
    }

    protected long getLong(JSONObject object, String tag, long defaultValue) {
        try {
            defaultValue = object.getLong(tag);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    protected double getDouble(JSONObject object, String tag) {
        return getDouble(object, tag, 0);
    }

    protected double getDouble(JSONObject object, String tag, double defaultValue) {
        try {
            defaultValue = object.getDouble(tag);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    protected boolean getBoolean(JSONObject object, String tag) {
        return getBoolean(object, tag, false);
    }

    /**
     * Follows the same pattern as getInt: any failure, including a null object, keeps
     * defaultValue.
     */
    protected boolean getBoolean(JSONObject object, String tag, boolean defaultValue) {
        try {
            defaultValue = object.getBoolean(tag);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    protected String getString(JSONObject object, String tag) {
        return getString(object, tag, "");
    }

    /**
     * Mirrors the array getString, with a key in place of an index; both sections use the same
     * fallbacks.
     */
    protected String getString(JSONObject object, String tag, String defaultValue) {
        String result = defaultValue;
        try {
            result = object.getString(tag);
        } catch (Exception e) {
        }
        return result;
    }
}
