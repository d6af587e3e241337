/*
 * Process-wide static state for the analytics core: context, app id and key, user id, session
 * length and startup options.
 */
package com.nd.analytics.core;

import android.content.Context;

import com.nd.analytics.CustomParamBuilder;
import com.nd.analytics.NdAnalytics;

public final class AppContext
{
    public static Context context;
    public static int appId;
    public static String appKey;
    public static String uid;
    public static long continuousSessionMillis = NdAnalytics.DEFAULT_CONTINUOUS_SESSION_MILLIS;
    public static boolean reportStartupOnlyOnceADay = false;
    /**
     * Starts as a fresh builder whose channel and model are null.
     */
    public static CustomParamBuilder customParamBuilder = new CustomParamBuilder();
    public static String fallbackChannel;
}
