/*
 * Immutable app id and key pair, which the application passes in when it initializes analytics.
 */
package com.nd.analytics;

public final class NdAnalyticsSettings
{
    private final int appId;
    private final String appKey;

    public NdAnalyticsSettings(int appId, String appKey)
    {
        this.appId = appId;
        this.appKey = appKey;
    }

    public int getAppId()
    {
        return appId;
    }

    public String getAppKey()
    {
        return appKey;
    }
}
