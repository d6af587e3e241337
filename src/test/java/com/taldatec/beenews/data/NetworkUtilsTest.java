/*
 * Checks the JSON bodies NetworkUtils posts and its reply check. Each post goes to the running API
 * server with the keep callback, which collects replies in arrival order. sent waits for a given
 * reply count, then reads the last request the server recorded, checks its path and returns its
 * parsed body. The requests are issued one after another, so the count passed to sent grows by one
 * each time.
 */
package com.taldatec.beenews.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.account.AccountManager;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
	/**
	 * Replies in arrival order; sent counts them to know that a request has finished.
	 */
	private final List<ResponseEntity> replies = new ArrayList<>();
	private final AjaxCallBack keep = new AjaxCallBack() {
		@Override
		public void callBack(ResponseEntity r) {
			replies.add(r);
		}

		@Override
		public boolean stop() {
			return false;
		}
	};

	@BeforeClass
	public static void up() throws Exception {
		StandIns.start();
	}

	@Test
	public void postBodiesAreJsonWithTheCommonUid() throws Exception {
		NetworkUtils.postPackageNames(new ArrayList<>(Arrays.asList("com.example.goal", "org.example.none")), keep);
		JSONObject body = sent("/app/bypackage", 1);
		assertEquals("org.example.none", body.getJSONArray("packagenames").getString(1));
		assertEquals(AccountManager.getUid(), body.getString("uid"));
		// The reply data for the two package names is [201].
		assertEquals("[201]", new JSONObject(replies.get(0).getContentAsString()).getJSONArray("data").toString());

		NetworkUtils.postDataIds(new ArrayList<Integer>(), keep);
		// An empty id list is still posted, as an empty dataids array.
		assertEquals(0, sent("/fav/update", 2).getJSONArray("dataids").length());
		NetworkUtils.postNewsByAppIds(new ArrayList<>(Arrays.asList(101, 201)), 0, keep);
		body = sent("/news/list", 3);
		assertEquals("[101,201]", body.getJSONArray("appids").toString());
		// With 0 as the third argument, the news body has no lastindex key at all.
		assertFalse(body.has("lastindex"));
	}

	@Test
	public void onlyAReplyWithMsgOkIsOk() throws Exception {
		// Only code 0 together with msg exactly OK passes; a non-zero code, a missing msg, a
		// lower-case ok or a null object all fail.
		assertTrue(NetworkUtils.isResponseOk(new JSONObject("{code:0, msg:'OK'}")));
		assertFalse(NetworkUtils.isResponseOk(new JSONObject("{code:5, msg:'busy'}")));
		assertFalse(NetworkUtils.isResponseOk(new JSONObject("{code:0}")));
		assertFalse(NetworkUtils.isResponseOk(new JSONObject("{msg:'ok'}")));
		assertFalse(NetworkUtils.isResponseOk(null));
	}

	private JSONObject sent(String path, int replyCount) throws Exception {
		StandIns.await(() -> replies.size() == replyCount);
		List<JSONObject> received = StandIns.api.received;
		// Only the newest recorded request is checked, which is the one just answered because
		// requests are not overlapped.
		JSONObject last = received.get(received.size() - 1);
		assertEquals(path, last.getString("path"));
		return new JSONObject(last.getString("body"));
	}
}
