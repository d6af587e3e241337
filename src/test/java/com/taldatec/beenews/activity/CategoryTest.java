/*
 * Checks the category screen that the Add tile of the main screen's subscription grid opens: the
 * tab titles, each source's name, subscriber count and subscribed mark, and subscribing from two
 * tabs. After login the main grid holds Add plus two subscriptions. Each new subscription is
 * inserted right after Add in that grid and first in SubscribeManager. grid() finds a tab page's
 * GridView by fragment index and returns null while that page is not built, so the waits can poll
 * it safely.
 */
package com.taldatec.beenews.activity;

import static com.taldatec.beenews.StandIns.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.account.AccountManager;
import com.taldatec.beenews.data.NewsDataManager;
import com.taldatec.beenews.data.SubscribeManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	@BeforeClass
	public static void up() throws Exception {
		StandIns.start();
	}

	@Test
	public void tabsShowCategoriesAndSubscribeAddsSource() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.icon_btn_area).performClick();
		// The grid holds three children: the Add tile and the two subscriptions.
		StandIns.await(() -> AccountManager.isLoggedIn() && NewsDataManager.getInstance().getNewsList().size() > 0
				&& SubscribeManager.getInstance().getSubscribes().size() == 2
				&& SubscriptionsGridTest.grid(main).getChildCount() == 3);
		// The first child is the Add tile, which opens CategoryActivity.
		SubscriptionsGridTest.press(SubscriptionsGridTest.grid(main).getChildAt(0), 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(CategoryActivity.class.getName(), open.getComponent().getClassName());

		// The pages not yet shown keep their loading spinners turning, so frames run only as the clock moves.
		ShadowChoreographer.setPaused(true);
		CategoryActivity cat = Robolectric.buildActivity(CategoryActivity.class, open).setup().get();
		TabLayout tabs = (TabLayout) cat.findViewById(R.id.tabLayout);
		// Tabs and the first page's sources load in the background, so the wait is for three tabs
		// and two sources.
		StandIns.await(() -> tabs.getTabCount() == 3 && grid(cat, 0) != null && grid(cat, 0).getChildCount() == 2);
		assertEquals(Arrays.asList("Tech", "Sports", "Travel"), texts(tabs, R.id.title));
		GridView tech = grid(cat, 0);
		assertEquals(Arrays.asList("Tech Daily", "Gadget News"), texts(tech, R.id.item_name));
		// Subscriber counts are shown with a thousands separator, so 1521 appears as "1,521
		// subscribers".
		assertEquals(Arrays.asList("1,521 subscribers", "830 subscribers"), texts(tech, R.id.item_count));
		// item_sub is shown for sources already subscribed, here Tech Daily, and hidden for the
		// rest.
		assertEquals(View.VISIBLE, tech.getChildAt(0).findViewById(R.id.item_sub).getVisibility());
		assertEquals(View.GONE, tech.getChildAt(1).findViewById(R.id.item_sub).getVisibility());

		tech.getChildAt(1).findViewById(R.id.item_add).performClick();
		// Tapping add flips the row: item_sub is shown and item_add is hidden, as the next
		// assertion checks.
		StandIns.await(() -> grid(cat, 0).getChildAt(1).findViewById(R.id.item_sub).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, grid(cat, 0).getChildAt(1).findViewById(R.id.item_add).getVisibility());
		// The new subscription, id 102, is placed first in SubscribeManager's list.
		assertEquals(102, SubscribeManager.getInstance().getSubscribes().get(0).getSubAppid());
		assertEquals("Gadget News", SubscribeManager.getInstance().getSubscribes().get(0).getSubName());
		StandIns.await(() -> texts(SubscriptionsGridTest.grid(main), R.id.item_name).size() == 4);
		// The main grid lists the newest subscription right after Add.
		assertEquals(Arrays.asList("Add", "Gadget News", "Tech Daily", "Goal Live"), texts(SubscriptionsGridTest.grid(main), R.id.item_name));

		tabs.getTabAt(1).select();
		StandIns.await(() -> grid(cat, 1) != null && grid(cat, 1).getChildCount() == 2);
		assertEquals(Arrays.asList("Goal Live", "Courtside"), texts(grid(cat, 1), R.id.item_name));
		grid(cat, 1).getChildAt(1).findViewById(R.id.item_add).performClick();
		StandIns.await(() -> texts(SubscriptionsGridTest.grid(main), R.id.item_name).size() == 5);
		// Courtside, the latest one subscribed, takes index 1, right after Add.
		assertEquals("Courtside", texts(SubscriptionsGridTest.grid(main), R.id.item_name).get(1));
	}

	/**
	 * Fragment order is taken as tab order, so page n is the nth fragment of the manager.
	 */
	static GridView grid(CategoryActivity cat, int page) {
		List<Fragment> pages = cat.getSupportFragmentManager().getFragments();
		// Returns null while the fragments, or the page's view, do not exist yet.
		if (pages == null || pages.size() <= page || pages.get(page).getView() == null) {
			return null;
		}
		return (GridView) pages.get(page).getView().findViewById(R.id.sublist);
	}
}
