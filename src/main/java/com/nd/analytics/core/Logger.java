/*
 * Debug lines are printed only when the 9Analytics tag is loggable at DEBUG. That is checked once,
 * in init(), and is false before it runs. info always logs.
 */
package com.nd.analytics.core;

import android.util.Log;

final class Logger
{
    private static boolean debug;

    static void init()
    {
        debug = Log.isLoggable("9Analytics", Log.DEBUG);
    }

    static void log(String tag, String msg)
    {
        if (debug)
        {
            Log.d(tag, msg);
        }
    }

    static void info(String tag, String msg)
    {
        Log.i(tag, msg);
    }
}
