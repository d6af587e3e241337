package com.taldatec.beenews.activity;

import static com.taldatec.beenews.StandIns.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.taldatec.beenews.R;
import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.account.AccountSession;
import com.taldatec.beenews.stub.NewsApiServer;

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
public class SourceNewsTest {

	@BeforeClass
	public static void up() throws Exception {
		StandIns.start();
	}

	@Test
	public void listsSourceArticlesLoadsOlderOnPullUpAndPagesThroughThem() throws Exception {
		Intent intent = sourcePage();
		// The intent is taken while the server is up; stopping the server before the screen is
		// built makes its first load fail.
		NewsApiServer.stop();
		SingleAppActivity single = Robolectric.buildActivity(SingleAppActivity.class, intent).setup().visible().get();
		// With no server the refresh must still end, leaving an empty adapter.
		StandIns.await(() -> !single.listView.isRefreshing());
		assertEquals(0, single.adapter.getCount());

		StandIns.start();
		// Three items per page once the server is back.
		StandIns.api.settings().put("pageSize", 3);
		// The screen's title is the source name from the tapped grid item.
		assertEquals("Tech Daily", single.getTitle().toString());
		StandIns.drag(single.listView, 300);
		StandIns.await(() -> titles(single).size() == 3);
		assertEquals(Arrays.asList("Faster home internet for rural towns", "Phone makers agree on one charger",
				"Open source app store reaches a million users"), titles(single));
		assertEquals(Arrays.asList("Tech Daily", "Tech Daily"), texts(single.listView, R.id.appname).subList(0, 2));

		// Counting list requests so far makes index before point at the load-more request that
		// follows.
		int before = StandIns.sent("/news/list").size();
		StandIns.drag(single.listView, -300);
		StandIns.await(() -> titles(single).size() == 5);
		assertEquals(Arrays.asList("Browsers add offline reading mode", "New phone chips promise longer battery life"),
				titles(single).subList(3, 5));
		JSONObject sent = new JSONObject(StandIns.sent("/news/list").get(before));
		// The load-more request names only source 101 and sends lastindex 1010.
		assertEquals("[101]", sent.getJSONArray("appids").toString());
		assertEquals(1010, sent.getInt("lastindex"));

		// The click uses a null view and id 0; position 2 opens pager item 1 of five, so list
		// positions run one ahead of adapter items.
		single.listView.getRefreshableView().performItemClick(null, 2, 0);
		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, shadowOf(single).getNextStartedActivity()).setup().get();
		ViewPager pager = (ViewPager) details.findViewById(R.id.web_pager);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void samePageTwiceIsAnsweredWithoutTheServer() throws Exception {
		// Source 101 is asked first for index 0, then for 1010; both answers arrive from the
		// server.
		ArrayList<Integer> ids = new ArrayList<>(Arrays.asList(101));
		List<Bundle> replies = new ArrayList<>();
		AccountSession.requestPage(ids, 0, replies::add);
		AccountSession.requestPage(ids, 1010, replies::add);
		StandIns.await(() -> replies.size() == 2);
		// The received count before the repeat; the repeat must leave it unchanged.
		int sent = StandIns.api.received.size();
		// This call repeats the previous one exactly and is answered at once, with no wait,
		// reporting result false.
		AccountSession.requestPage(ids, 1010, replies::add);
		assertEquals(3, replies.size());
		assertFalse(replies.get(2).getBoolean("result"));
		assertEquals(sent, StandIns.api.received.size());
		// Asking for the same page once more goes to the server again and reports result true.
		AccountSession.requestPage(ids, 1010, replies::add);
		StandIns.await(() -> replies.size() == 4);
		assertTrue(replies.get(3).getBoolean("result"));
	}

	/** Opens the subscriptions grid on the main screen and taps Tech Daily: the intent of its source page. */
	static Intent sourcePage() throws Exception {
		// The subscriptions button opens the grid; the test waits for three children and presses
		// the one at index 1, which starts the source page.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.icon_btn_area).performClick();
		StandIns.await(() -> SubscriptionsGridTest.grid(main).getChildCount() == 3);
		SubscriptionsGridTest.press(SubscriptionsGridTest.grid(main).getChildAt(1), 0);
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * An unset adapter gives an empty list, and a null item gives a null title.
	 */
	static List<String> titles(SingleAppActivity single) {
		List<String> out = new ArrayList<>();
		for (int i = 0; single.adapter != null && i < single.adapter.getCount(); i++) {
			out.add(single.adapter.getNews(i) == null ? null : single.adapter.getNews(i).getTitle());
		}
		return out;
	}
}
