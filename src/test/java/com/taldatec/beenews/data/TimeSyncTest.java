/*
 * Checks that after start-up fetches the server time from /systime, later requests carry a
 * timeinterval in server seconds. The server's clock is set one hour ahead. Each request sent
 * after the sync must be within 10 seconds of local time plus that skew.
 */
package com.taldatec.beenews.data;

import static org.junit.Assert.assertEquals;

import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.base.App;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeSyncTest {

	@BeforeClass
	public static void up() throws Exception {
		StandIns.start();
	}

	@Test
	public void requestsAfterTheSyncCarryTheServersClock() throws Exception {
		long skew = 3_600_000L;
		StandIns.api.clockSkewMillis = skew;
		App.getInstance().initialize();
		StandIns.await(() -> App.getInstance().getUserModel() != null && paths(StandIns.api.received, 0).contains("/systime"));
		// The pause and the trivial await let requests still pending from start-up be recorded
		// before from is taken, so only requests triggered below are checked.
		Thread.sleep(500);
		StandIns.await(() -> true);

		List<JSONObject> received = StandIns.api.received;
		int from = received.size();
		SubscribeManager.getInstance().fetchSubscribes();
		NewsDataManager.getInstance().refreshNews(true);
		StandIns.await(() -> paths(received, from).contains("/sub/list") && paths(received, from).contains("/news/list"));
		// The received list is copied before taking the sublist, so the loop reads a fixed
		// snapshot.
		List<JSONObject> all = new ArrayList<>(received);
		for (JSONObject r : all.subList(from, all.size())) {
			long sent = Long.parseLong(r.getString("timeinterval"));
			// The expected value is in seconds: with a skew of 3 600 000 ms, a local time of 1 000
			// 000 ms gives 4 600 s, and the sent value may differ by up to 10.
			assertEquals(r.toString(), (System.currentTimeMillis() + skew) / 1000.0, sent, 10);
		}
	}

	/**
	 * Joins the paths of requests from index from onward, each followed by a space, for the
	 * contains checks.
	 */
	private static String paths(List<JSONObject> received, int from) throws Exception {
		StringBuilder sb = new StringBuilder();
		List<JSONObject> all = new ArrayList<>(received);
		for (JSONObject r : all.subList(from, all.size())) {
			sb.append(r.getString("path")).append(' ');
		}
		return sb.toString();
	}
}
