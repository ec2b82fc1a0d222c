package com.mirorix.analytics.utils;

public class Strings {

    /**
     * Returns true if length of a provided string is same as provided length to match
     *
     * @param potentialString string
     * @param lengthToMatch   length
     * @return true if length of a provided string is same as provided length to match
     */
    public static boolean matchLength(String potentialString, int lengthToMatch) {
        // Null never matches any length, not even 0, so matchLength(null, 0) is false.
        return potentialString != null && potentialString.length() == lengthToMatch;
    }

    /**
     * Returns true if length of a provided string is 0
     *
     * @param string string
     * @return true if length of a provided string is 0
     */
    public static boolean isEmpty(String string) {
        // Returns false for null. Use isStringEmptyOrNull to treat null as empty.
        return matchLength(string, 0);
    }

    /**
     * Returns true if string is null or length is 0
     *
     * @param value string
     * @return true if string is null or length is 0
     */
    public static boolean isStringEmptyOrNull(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Returns string as it is or empty string if it is null
     *
     * @param value string
     * @return string as it is or empty string if it is null
     */
    public static String safe(String value) {
        // Only null is replaced by ""; every other value is returned unchanged.
        return value != null ? value : "";
    }
}
