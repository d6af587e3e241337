/*
 * Startup task whose run only calls AnalyticsStore.clean() on the executing thread.
 */
package com.nd.analytics.core;

final class InitTask implements Runnable
{
    InitTask(SessionListener engine)
    {
    }

    @Override
    public void run()
    {
        AnalyticsStore.clean();
    }
}
