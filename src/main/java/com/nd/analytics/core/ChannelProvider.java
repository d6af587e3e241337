/*
 * Reads the app's distribution channel from its own manifest metadata.
 */
package com.nd.analytics.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

final class ChannelProvider
{
    /** 渠道号取自 AndroidManifest 的 meta-data "NdChannelId"，没有时返回 null */
    static String readChannel(Context context)
    {
        try
        {
            // GET_META_DATA is needed here: without it, info.metaData stays null and the method
            // returns null every time.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return null == info.metaData ? null : info.metaData.getString("NdChannelId");
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // The app's own package not being found is treated the same as a missing channel.
            return null;
        }
    }
}
