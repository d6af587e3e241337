/*
 * Drives the subscriptions grid on MainActivity end to end under Robolectric. A click on the icon
 * area brings up the second fragment's grid. A short press on a tile starts SingleAppActivity with
 * that app's NewsHeadEntity. A long press puts the grid in an edit state whose cancel button opens
 * a manage sheet, and that sheet removes a subscription unless it is the last one. press fakes
 * touch timing on the main looper, and grid re-reads the GridView from the fragment's current view
 * on each call, giving null while that view does not exist.
 */
package com.taldatec.beenews.activity;

import static com.taldatec.beenews.StandIns.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.account.AccountManager;
import com.taldatec.beenews.data.NewsDataManager;
import com.taldatec.beenews.data.SubscribeManager;
import com.taldatec.beenews.model.NewsHeadEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionsGridTest {

	@BeforeClass
	public static void up() throws Exception {
		StandIns.start();
	}

	@Test
	public void gridShowsOpensAndUnsubscribes() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.icon_btn_area).performClick();
		// The wait covers login, a loaded news list, two subscriptions and three grid children:
		// the grid shows an "Add" tile first, so two subscriptions give three tiles.
		StandIns.await(() -> AccountManager.isLoggedIn() && NewsDataManager.getInstance().getNewsList().size() > 0
				&& SubscribeManager.getInstance().getSubscribes().size() == 2
				&& grid(main).getChildCount() == 3);
		assertEquals(Arrays.asList("Add", "Tech Daily", "Goal Live"), texts(grid(main), R.id.item_name));

		// A zero-length press sends ACTION_DOWN and ACTION_UP back to back, and the test expects
		// it to act as a tap on the Tech Daily tile at index 1.
		press(grid(main).getChildAt(1), 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(SingleAppActivity.class.getName(), open.getComponent().getClassName());
		NewsHeadEntity head = (NewsHeadEntity) open.getSerializableExtra("headEntity");
		assertEquals(101, head.getAppid());
		assertEquals("Tech Daily", head.getAppname());

		// A 1000 ms hold before release acts as a long press here: the isOperation label reads
		// Done and the cancel button on the Goal Live tile becomes visible.
		press(grid(main).getChildAt(2), 1000);
		assertEquals("Done", ((TextView) main.findViewById(R.id.isOperation)).getText().toString());
		View cancel = grid(main).getChildAt(2).findViewById(R.id.cancel_sub);
		assertEquals(View.VISIBLE, cancel.getVisibility());
		cancel.performClick();
		AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Manage Goal Live", shadowOf(sheet).getTitle().toString());
		// Item 0 of the manage sheet unsubscribes; idling the main looper lets the grid redraw
		// before its tiles are read.
		shadowOf(sheet).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Add", "Tech Daily"), texts(grid(main), R.id.item_name));
		assertEquals(1, SubscribeManager.getInstance().getSubscribes().size());

		// With the grid still in the edit state, a tap on the last remaining tile opens its manage
		// sheet instead of starting an activity, which the null check at the end confirms.
		press(grid(main).getChildAt(1), 0);
		sheet = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Manage Tech Daily", shadowOf(sheet).getTitle().toString());
		shadowOf(sheet).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Removing the only subscription is refused with a toast, and the grid keeps its tile.
		assertEquals("Keep at least one subscription", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Add", "Tech Daily"), texts(grid(main), R.id.item_name));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** Touches a tile's icon for ms milliseconds, then lets its flip animations end. */
	static void press(View tile, long ms) {
		View icon = tile.findViewById(R.id.item_icon);
		// Both events share down time t; the up event's time is read after idling, so the gap
		// between them equals ms on Robolectric's clock.
		long t = SystemClock.uptimeMillis();
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		if (ms > 0) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		}
		icon.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	static GridView grid(MainActivity main) {
		View v = main.secondFragment.getView();
		return v == null ? null : (GridView) v.findViewById(R.id.sublist);
	}
}
