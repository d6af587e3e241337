/*
 * Records an ordinary event and two accumulated events, then pauses and resumes sessions against a
 * local AnalyticsServer to check when the stored records are uploaded. A start within the
 * continuous-session window resumes the session and sends nothing. A start after the window
 * uploads the previous session, its events and the folded counter, and empties the local stores.
 * The server is kept in a field so that tearDown can stop it after the test.
 */
package com.nd.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.nd.analytics.core.AnalyticsConfig;
import com.nd.analytics.core.AnalyticsStore;
import com.nd.analytics.stub.AnalyticsServer;
import com.taldatec.beenews.StandIns;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NdAnalyticsTest
{
    private AnalyticsServer server;

    @After
    public void tearDown()
    {
        // The server is created inside the test, so this stops the one that test started.
        server.stop();
    }

    @Test
    public void storesRecordsThenUploadsThemToTheServer() throws Exception
    {
        server = new AnalyticsServer(new JSONObject("{Revision:1, SendPolicy:0, SendDelay:0, SendNetwork:0, CollectSwitch:7}"));
        System.setProperty("nd.analytics.server", server.url());
        Context context = RuntimeEnvironment.getApplication();
        NdAnalytics.initialize(context, new NdAnalyticsSettings(1, "key"));
        NdAnalytics.setContinuousSessionMillis(NdAnalytics.MIN_CONTINUOUS_SESSION_MILLIS);
        NdAnalytics.onStartSession(context);
        StandIns.await(AnalyticsConfig::isEventSwitchOn);

        Map<String, String> params = new HashMap<>();
        params.put("k", "v");
        NdAnalytics.onEvent(context, 7, "lbl", params, "x");
        // Two accumulated events with the same id 8 fold into one stored record whose accumulated
        // count is 2, which the wait below checks.
        NdAnalytics.onAccumulatedEvent(context, 8);
        NdAnalytics.onAccumulatedEvent(context, 8);
        StandIns.await(() -> AnalyticsStore.loadEvents().records.size() == 1
                && AnalyticsStore.loadAccumulatedEvents().records.size() == 1
                && AnalyticsStore.loadAccumulatedEvents().records.get(0).accumulated == 2);

        // 窗口内恢复同一会话，窗口外开始新会话并上报上一个
        NdAnalytics.onStopSession(context);
        NdAnalytics.onStartSession(context);
        NdAnalytics.onStopSession(context);
        // Sleeping 100 ms past the window ends the paused session, yet the next assertion shows
        // nothing is sent before a new start.
        Thread.sleep(NdAnalytics.MIN_CONTINUOUS_SESSION_MILLIS + 100);
        assertTrue(server.sessions.isEmpty());
        NdAnalytics.onStartSession(context);

        // The counter upload is the last sign of the flush: one counter arrives and the
        // accumulated store is emptied.
        StandIns.await(() -> server.counters.size() == 1 && AnalyticsStore.loadAccumulatedEvents().records.isEmpty());
        assertEquals(1, server.sessions.size());
        // Events are tied to their session by its begin time: the event's Session field equals the
        // uploaded session's Begin.
        assertEquals(server.events.get(0).getLong("Session"), server.sessions.get(0).getLong("Begin"));
        assertEquals("lbl", server.events.get(0).getString("Label"));
        assertEquals("v", new JSONObject(server.events.get(0).getString("Params")).getString("k"));
        // The two onAccumulatedEvent calls reach the server as a single counter with Count 2.
        assertEquals(2, server.counters.get(0).getInt("Count"));
        assertTrue(AnalyticsStore.loadSessions().records.isEmpty());
        assertTrue(AnalyticsStore.loadEvents().records.isEmpty());
    }
}
