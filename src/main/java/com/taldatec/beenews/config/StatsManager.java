/*
 * Singleton that forwards app events, by id, to the analytics library's onEvent.
 */
package com.taldatec.beenews.config;

import android.content.Context;

import com.nd.analytics.NdAnalytics;

public class StatsManager {
    /**
     * Created eagerly when the class loads; there is no lazy setup.
     */
    private static final StatsManager instance = new StatsManager();

    public static StatsManager getInstance() {
        return instance;
    }

    public void onEvent(Context context, int eventId) {
        NdAnalytics.onEvent(context, eventId);
    }
}
