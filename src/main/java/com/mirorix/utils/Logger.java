/*
 * Level-filtered wrapper around android.util.Log. A single static level, set through setLogLevel
 * and shared by every caller, decides which e, w, i, d and v calls reach Log. Each level method
 * compares that level with its own priority and chooses the Log overload with or without a
 * throwable.
 */
package com.mirorix.utils;

import android.util.Log;

public class Logger {

    /**
     * Log levels matching android.util.Log priorities
     */
    public static final int NO_LOGS = 8;
    /**
     * These values equal the android.util.Log priorities; NO_LOGS, at 8, sits above all of them,
     * so setting it silences every method.
     */
    public static final int ASSERT = 7;
    public static final int ERROR = 6;
    public static final int WARN = 5;
    public static final int INFO = 4;
    public static final int DEBUG = 3;
    public static final int VERBOSE = 2;
    private static final int DEFAULT_LOG_LEVEL = WARN;
    private static int logLevel = DEFAULT_LOG_LEVEL;

    /**
     * Set logging level for this library
     *
     * @param levelToSet level
     */
    public static void setLogLevel(int levelToSet) {
        // Out-of-range values fall back to WARN instead of being clamped: 1 and 9 both give WARN,
        // while 8 turns logging off.
        logLevel = levelToSet >= VERBOSE && levelToSet <= NO_LOGS ? levelToSet : DEFAULT_LOG_LEVEL;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        // A message prints when the set level is at or below the method's priority; with the
        // default WARN, e and w print while i, d and v do not. ASSERT (7) enables no method, since
        // none has that priority.
        if (logLevel <= ERROR) {
            if (throwable != null) {
                Log.e(tag, msg, throwable);
            } else {
                Log.e(tag, msg);
            }
        }
    }

    public static void e(String tag, Throwable throwable) {
        e(tag, "", throwable);
    }

    public static void w(String tag, String msg) {
        w(tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        if (logLevel <= WARN) {
            if (throwable != null) {
                Log.w(tag, msg, throwable);
            } else {
                Log.w(tag, msg);
            }
        }
    }

    public static void w(String tag, Throwable throwable) {
        w(tag, "", throwable);
    }

    public static void i(String tag, String msg) {
        i(tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable throwable) {
        if (logLevel <= INFO) {
            if (throwable != null) {
                Log.i(tag, msg, throwable);
            } else {
                Log.i(tag, msg);
            }
        }
    }

    public static void i(String tag, Throwable throwable) {
        i(tag, "", throwable);
    }

    public static void d(String tag, String msg) {
        d(tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable throwable) {
        if (logLevel <= DEBUG) {
            if (throwable != null) {
                Log.d(tag, msg, throwable);
            } else {
                Log.d(tag, msg);
            }
        }
    }

    public static void d(String tag, Throwable throwable) {
        d(tag, "", throwable);
    }

    public static void v(String tag, String msg) {
        v(tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable throwable) {
        // VERBOSE, the lowest priority, prints only when the level is set to exactly 2.
        if (logLevel <= VERBOSE) {
            if (throwable != null) {
                Log.v(tag, msg, throwable);
            } else {
                Log.v(tag, msg);
            }
        }
    }

    public static void v(String tag, Throwable throwable) {
        v(tag, "", throwable);
    }

}
