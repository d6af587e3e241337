/*
 * Checks how NdAnalytics holds or uploads events as the active network and the served config
 * change, against a local AnalyticsServer under Robolectric. The test switches networks through
 * the ConnectivityManager shadow, using network() to build a connected NetworkInfo that carries a
 * type name. Events logged on mobile stay in AnalyticsStore until a session starts on Wi-Fi. After
 * the config switches to interval sending, a later session start uploads nothing more. Each wait
 * goes through StandIns.await, which turns the main looper until the store or the server reaches
 * the expected count.
 */
package com.nd.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.analytics.core.AnalyticsConfig;
import com.nd.analytics.core.AnalyticsStore;
import com.nd.analytics.core.DeviceInfo;
import com.nd.analytics.stub.AnalyticsServer;
import com.taldatec.beenews.StandIns;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsRulesTest {

	@Test
	public void sessionWindowAndSendPolicies() throws Exception {
		JSONObject config = new JSONObject("{Revision:1, SendPolicy:0, SendDelay:0, SendNetwork:1, CollectSwitch:7}");
		AnalyticsServer server = new AnalyticsServer(config);
		System.setProperty("nd.analytics.server", server.url());
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "MOBILE"));
		assertFalse(DeviceInfo.isWapNetwork(context));
		NdAnalytics.initialize(context, new NdAnalyticsSettings(1, "key"));
		// A 1 ms window means any gap between onStopSession and onStartSession ends the session.
		NdAnalytics.setContinuousSessionMillis(1);
		try {
			NdAnalytics.startup(context);
			// The config is fetched in the background, so events are logged only after
			// isWifiEnabled turns true.
			StandIns.await(AnalyticsConfig::isWifiEnabled);
			NdAnalytics.onEvent(context, 1, "mobile");
			NdAnalytics.startup(context);
			NdAnalytics.onEvent(context, 2, "mark");
			StandIns.await(() -> AnalyticsStore.loadEvents().records.size() == 2);
			// Both events are stored, but none reaches the server while the active network is
			// mobile.
			assertTrue(server.events.isEmpty());

			shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "WIFI"));
			NdAnalytics.onStartSession(context);
			// The session start on Wi-Fi uploads both held events and empties the store.
			StandIns.await(() -> server.events.size() == 2 && AnalyticsStore.loadEvents().records.isEmpty());

			// The next startup must pick up these values, and the wait on isIntervalSendPolicy
			// checks this before event 3 is logged.
			config.put("SendNetwork", 0).put("SendPolicy", 1).put("SendInterval", 1);
			NdAnalytics.startup(context);
			StandIns.await(AnalyticsConfig::isIntervalSendPolicy);
			NdAnalytics.onEvent(context, 3, "held");
			StandIns.await(() -> AnalyticsStore.loadEvents().records.size() == 1);

			NdAnalytics.onStopSession(context);
			Thread.sleep(1000);
			NdAnalytics.onStartSession(context);
			Thread.sleep(300);
			// The condition is met at once, so this only turns the main looper for one 20 ms step
			// before the assertions run.
			StandIns.await(() -> true);
			assertEquals(0, AnalyticsStore.loadSessions().records.size());
			assertEquals(1, AnalyticsStore.loadEvents().records.size());
			assertEquals(2, server.events.size());
			assertTrue(server.sessions.isEmpty());
		} finally {
			// Stopping the server in finally frees it even when an assertion fails.
			server.stop();
		}
	}

	private static NetworkInfo network(int type, String name) throws Exception {
		// The shadow factory takes no type name, so the name fields are written by reflection
		// below.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
		for (String field : new String[] {"mTypeName", "mSubtypeName"}) {
			Field f = NetworkInfo.class.getDeclaredField(field);
			f.setAccessible(true);
			f.set(info, field.equals("mTypeName") ? name : "");
		}
		return info;
	}
}
