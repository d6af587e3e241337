/*
 * Background task that hands an accumulated event to AnalyticsStore.upsertAccumulatedEvent and
 * then tries to send pending events. It updates the last send tick when the send succeeds.
 */
package com.nd.analytics.core;

final class SimpleEventTask implements Runnable
{
    final SessionListener engine;
    private AccumulatedEventRecord record;

    SimpleEventTask(SessionListener engine, AccumulatedEventRecord record)
    {
        this.engine = engine;
        this.record = record;
    }

    @Override
    public void run()
    {
        AnalyticsStore.upsertAccumulatedEvent(record);

        if (engine.trySendEvents())
        {
            AnalyticsConfig.updateLastTick();
        }
    }
}
