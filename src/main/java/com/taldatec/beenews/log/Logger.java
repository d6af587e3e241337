/*
 * Forwards each call to android.util.Log at the verbose, debug, info or error level. Each alias
 * method calls d, i or error, so a change to one of those three methods changes every alias at its
 * level.
 */
package com.taldatec.beenews.log;

import android.util.Log;

/**
 * The app's log, under the names its callers use; a null message is logged as "null".
 */
public class Logger {
    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * Unlike the other debug aliases, this one passes the throwable to Log.d, so its stack trace
     * is logged.
     */
    public static void debug(String tag, String msg, Throwable e) {
        Log.d(tag, String.valueOf(msg), e);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    /**
     * Same as error with a throwable, so it logs at the error level.
     */
    public static void logException(String tag, String msg, Throwable e) {
        error(tag, msg, e);
    }
}
