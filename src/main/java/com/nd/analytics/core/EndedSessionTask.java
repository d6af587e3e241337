/*
 * Background task that writes one finished session to the store and then tries to send pending
 * events. It updates the last send tick only when that send succeeds.
 */
package com.nd.analytics.core;

/**
 * 保存上一个已结束的会话
 */
final class EndedSessionTask implements Runnable
{
    final SessionListener engine;
    private RelaySession session;

    EndedSessionTask(SessionListener engine, RelaySession session)
    {
        this.engine = engine;
        this.session = session;
    }

    @Override
    public void run()
    {
        AnalyticsStore.insertSession(session);

        if (engine.trySendEvents())
        {
            AnalyticsConfig.updateLastTick();
        }
    }
}
