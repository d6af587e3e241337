/*
 * Checks that analytics events and logins recorded while the server is down are stored and then
 * sent at a later startup. The test runs a local analytics server, lets the first startup fetch
 * its config, and stops that server. It then records an event and starts again, so both records
 * are stored, points the library at a new server, and waits for the stores to empty.
 */
package com.nd.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.nd.analytics.core.AnalyticsConfig;
import com.nd.analytics.core.AnalyticsStore;
import com.nd.analytics.stub.AnalyticsServer;
import com.taldatec.beenews.StandIns;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsOfflineTest {

	@Test
	public void keepsEventsWhileTheServerIsUnreachableAndSendsThemAtTheNextStartup() throws Exception {
		// Both servers hand out this same config object.
		JSONObject config = new JSONObject("{Revision:1, SendPolicy:0, SendDelay:0, SendNetwork:0, CollectSwitch:7}");
		AnalyticsServer gone = new AnalyticsServer(config);
		System.setProperty("nd.analytics.server", gone.url());
		Context context = RuntimeEnvironment.getApplication();
		NdAnalytics.initialize(context, new NdAnalyticsSettings(1, "key"));
		NdAnalytics.startup(context);
		// Waits for the event switch, set by the fetched config, before stopping the server.
		StandIns.await(AnalyticsConfig::isEventSwitchOn);
		gone.stop();
		NdAnalytics.onEvent(context, 7, "offline");
		NdAnalytics.startup(context);
		// One event and one login must be stored after the startup that could not reach a server.
		StandIns.await(() -> AnalyticsStore.loadEvents().records.size() == 1 && AnalyticsStore.loadLogins().records.size() == 1);

		AnalyticsServer server = new AnalyticsServer(config);
		System.setProperty("nd.analytics.server", server.url());
		try {
			NdAnalytics.startup(context);
			// Passes only once the event has reached the new server and both stores are empty.
			StandIns.await(() -> server.events.size() == 1 && AnalyticsStore.loadEvents().records.isEmpty()
					&& AnalyticsStore.loadLogins().records.isEmpty());
			assertEquals("offline", server.events.get(0).getString("Label"));
			assertEquals(1, server.logins.size());
		} finally {
			server.stop();
		}
	}
}
