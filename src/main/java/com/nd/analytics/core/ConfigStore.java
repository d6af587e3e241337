/*
 * Thin wrapper whose load() just calls the static AnalyticsConfig.load().
 */
package com.nd.analytics.core;

final class ConfigStore
{
    void load()
    {
        AnalyticsConfig.load();
    }
}
