/*
 * Checks NewsDataManager refresh and parsing with the server's page size set to 3. Start-up loads
 * three items, and a second full refresh sends an empty lastindex and keeps the same list.
 * parseNewsJson with false appends only items whose ids are not yet listed. It returns false when
 * nothing new arrives or the reply is not OK. With true, a good reply replaces the list.
 */
package com.taldatec.beenews.data;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.base.App;
import com.taldatec.beenews.model.NewsEntity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsDataManagerTest {
	final NewsDataManager m = NewsDataManager.getInstance();

	@BeforeClass
	public static void servers() throws Exception {
		StandIns.start();
		// Page size 3 bounds each news reply, so the first refresh yields exactly three items.
		StandIns.api.settings().put("pageSize", 3);
	}

	@Test
	public void refreshesAndDropsKnownIds() throws Exception {
		App.getInstance().initialize();
		StandIns.await(() -> m.getNewsList().size() == 3);
		assertEquals(asList(1017, 1014, 1016), ids());
		// base is the count of /news/list bodies sent so far, so the body at index base is the one
		// sent by the RefreshRunnable below.
		int base = lastIndexes().size();
		new RefreshRunnable(m, true).run();
		assertEquals(asList(1017, 1014, 1016), ids());
		assertEquals("", lastIndexes().get(base));

		String reply = "{code:0, msg:'OK', data:[{appinfo:{appId:101, appName:'Tech Daily'}, datas:[{dataId:1017, title:'a'}, {dataId:999, title:'b'}]}]}";
		// 1017 is already listed and dropped, so only 999 is appended, taking its appname from the
		// reply's appinfo.
		assertTrue(m.parseNewsJson(reply, false));
		assertEquals(asList(1017, 1014, 1016, 999), ids());
		assertEquals("Tech Daily", m.getNewsList().get(3).getAppname());
		// Replacing 999 with 1016 leaves only known ids, so nothing is added and the call returns
		// false.
		assertFalse(m.parseNewsJson(reply.replace("999", "1016"), false));
		assertFalse(m.parseNewsJson(reply.replace("msg:'OK'", "msg:'error', code:1"), true));
		assertEquals(4, m.getNewsList().size());
		// With true, the good reply replaces the list with exactly its two items.
		assertTrue(m.parseNewsJson(reply, true));
		assertEquals(asList(1017, 999), ids());
	}

	private List<Integer> ids() {
		List<Integer> out = new ArrayList<>();
		for (NewsEntity n : m.getNewsList()) {
			out.add(n.getId());
		}
		return out;
	}

	private static List<String> lastIndexes() throws Exception {
		List<String> out = new ArrayList<>();
		for (String body : StandIns.sent("/news/list")) {
			out.add(new JSONObject(body).optString("lastindex"));
		}
		return out;
	}
}
