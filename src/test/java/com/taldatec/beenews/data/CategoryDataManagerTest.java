/*
 * Checks CategoryDataManager parsing and storage against server replies fetched through
 * AccountSession. Categories are replaced only by a reply whose msg is OK and whose entries parse.
 * App lists are stored per category id, and each app carries a subscriber count and an isSub flag.
 */
package com.taldatec.beenews.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.account.AccountSession;
import com.taldatec.beenews.model.FoundCategoryEntity;
import com.taldatec.beenews.model.SubscribeEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryDataManagerTest {

	@BeforeClass
	public static void up() throws Exception {
		StandIns.start();
	}

	@Test
	public void repliesAreStoredPerCategoryAndReplacedOnlyByGoodOnes() throws Exception {
		CategoryDataManager m = CategoryDataManager.getInstance();
		// A one-element array lets the callback lambda hand the reply Bundle back to the test
		// thread.
		Bundle[] reply = new Bundle[1];
		AccountSession.requestCategories(b -> reply[0] = b);
		StandIns.await(() -> reply[0] != null);
		assertEquals(3, m.parseCategories(reply[0].getString("data")).size());
		assertEquals(Arrays.asList("Tech", "Sports", "Travel"), names(m.loadCategories()));
		// A reply whose msg is not OK, or an OK reply whose entry has only a categoryId, parses to
		// nothing and leaves the three stored categories in place.
		assertTrue(m.parseCategories("{\"code\":1,\"msg\":\"busy\",\"data\":[]}").isEmpty());
		assertTrue(m.parseCategories("{\"msg\":\"OK\",\"data\":[{\"categoryId\":9}]}").isEmpty());
		assertEquals(3, m.loadCategories().size());
		// An OK reply with an empty data array does replace them, so the stored list becomes
		// empty.
		assertTrue(m.parseCategories("{\"msg\":\"OK\",\"data\":[]}").isEmpty());
		assertTrue(m.loadCategories().isEmpty());

		SubscribeEntity tech = new SubscribeEntity();
		tech.setSubAppid(101);
		tech.setSubPackname("com.example.techdaily");
		SubscribeManager.getInstance().addSubscribe(tech);
		// Category 1 is fetched twice, and it still holds exactly two apps afterwards, so a second
		// parse for the same id replaces that category's list.
		for (int id : new int[] {1, 2, 1}) {
			// The reply is cleared before each request so the wait below passes only on that
			// request's own reply.
			reply[0] = null;
			AccountSession.requestCategoryApps("" + id, b -> reply[0] = b);
			StandIns.await(() -> reply[0] != null);
			m.parseSubscribes(reply[0].getString("data"), id);
		}
		List<SubscribeEntity> apps = m.loadSubscribes(1);
		assertEquals(Arrays.asList("Tech Daily", "Gadget News"), apps(apps));
		// Gadget News keeps the subCount 830 from the reply; of the two apps, only Tech Daily,
		// added to SubscribeManager above, is flagged as subscribed.
		assertEquals(830, apps.get(1).getSubCount());
		assertTrue(apps.get(0).getIsSub());
		assertFalse(apps.get(1).getIsSub());
		assertEquals(Arrays.asList("Goal Live", "Courtside"), apps(m.loadSubscribes(2)));
		assertTrue(m.loadSubscribes(3).isEmpty());
		// Parsing a bare entry for category 3 gives isSub false even for app id 101.
		assertFalse(m.parseSubscribes("{\"msg\":\"OK\",\"data\":[{\"appId\":101,\"appName\":\"Tech Daily\"}]}", 3).get(0).getIsSub());
	}

	static List<String> names(List<FoundCategoryEntity> list) {
		List<String> out = new ArrayList<>();
		for (FoundCategoryEntity e : list) {
			out.add(e.getCategoryName());
		}
		return out;
	}

	static List<String> apps(List<SubscribeEntity> list) {
		List<String> out = new ArrayList<>();
		for (SubscribeEntity e : list) {
			out.add(e.getSubName());
		}
		return out;
	}
}
