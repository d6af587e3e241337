/*
 * Checks SubscribeManager after the app has logged in and loaded news. Added subscriptions go
 * first in memory, duplicates are ignored, and removing the last remaining one is refused.
 * Destroying MainActivity posts the current app ids with the user id to /sub/update. The helpers
 * build bare entities, read the rows stored in bee_data_sub and take the first posted body.
 */
package com.taldatec.beenews.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.sqlite.Selector;
import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.account.AccountManager;
import com.taldatec.beenews.activity.MainActivity;
import com.taldatec.beenews.base.App;
import com.taldatec.beenews.model.SubscribeEntity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubscribeManagerTest {

	@BeforeClass
	public static void up() throws Exception {
		StandIns.start();
	}

	@Test
	public void addRemoveAndLastOneAreStoredAndPosted() throws Exception {
		SubscribeManager m = SubscribeManager.getInstance();
		App.getInstance().initialize();
		StandIns.await(() -> AccountManager.isLoggedIn() && NewsDataManager.getInstance().getNewsList().size() > 0);
		assertEquals(Arrays.asList(101, 201), ids(m.getSubscribes()));

		m.addSubscribe(entity(102));
		// The second add of 102 is ignored, leaving three entries.
		m.addSubscribe(entity(102));
		assertEquals(Arrays.asList(102, 101, 201), ids(m.getSubscribes()));
		// The table lists 102 last while getSubscribes lists it first.
		assertEquals(Arrays.asList(101, 201, 102), ids(stored()));

		assertTrue(m.removeSubscribe(entity(201)));
		assertTrue(m.removeSubscribe(entity(101)));
		// Removing 102 fails because it is then the only subscription left, and both the list and
		// the table keep it.
		assertFalse(m.removeSubscribe(entity(102)));
		assertEquals(Arrays.asList(102), ids(m.getSubscribes()));
		assertEquals(Arrays.asList(102), ids(stored()));
		assertTrue(m.isSubscribed(102));
		assertFalse(m.isSubscribed(101));

		// Creating and destroying MainActivity is what sends the /sub/update post awaited below.
		Robolectric.buildActivity(MainActivity.class).create().destroy();
		StandIns.await(() -> posted() != null);
		assertEquals("[102]", posted().getJSONArray("appids").toString());
		assertEquals(AccountManager.getUid(), posted().getString("userid"));
	}

	static JSONObject posted() throws Exception {
		List<String> bodies = StandIns.sent("/sub/update");
		// The first /sub/update body, or null while none has been sent.
		return bodies.isEmpty() ? null : new JSONObject(bodies.get(0));
	}

	static SubscribeEntity entity(int appId) {
		SubscribeEntity e = new SubscribeEntity();
		e.setSubAppid(appId);
		e.setSubName("app" + appId);
		return e;
	}

	static List<SubscribeEntity> stored() {
		// Reads every SubscribeEntity row straight from the bee_data_sub database, bypassing
		// SubscribeManager's in-memory list.
		return Ioc.getIoc().getDb(null, "bee_data_sub").findAll(Selector.from(SubscribeEntity.class));
	}

	static List<Integer> ids(List<SubscribeEntity> list) {
		List<Integer> out = new ArrayList<>();
		for (SubscribeEntity e : list) {
			out.add(e.getSubAppid());
		}
		return out;
	}
}
