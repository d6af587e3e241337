/*
 * Checks the launch flow over two starts. The first start shows a five-page guide; its go button
 * is visible once the last page has been shown, and tapping it opens the main screen. The second
 * start skips the guide, shows the splash and moves on by itself. The guide state carries over
 * between the two builds of SplashActivity, so their order matters. Idling the main looper drives
 * the delayed steps.
 */
package com.taldatec.beenews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.taldatec.beenews.R;
import com.taldatec.beenews.StandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@BeforeClass
	public static void server() throws Exception {
		StandIns.start();
	}

	@Test
	public void guideOnceThenAdToMainAndOneShortcut() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewPager guide = (ViewPager) splash.findViewById(R.id.viewPager);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.guideview).getVisibility());
		assertEquals(5, guide.getAdapter().getCount());
		guide.setCurrentItem(4);
		// Two seconds of idle time come before the check that the go button is visible.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, splash.findViewById(R.id.go).getVisibility());
		splash.findViewById(R.id.go).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// This second launch must skip the guide because it was completed above.
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(View.GONE, splash.findViewById(R.id.guideview).getVisibility());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.splashview).getVisibility());
		// Nothing has started at 1400 ms and the main screen has started by 1600 ms, so the splash
		// delay falls between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Across both launches exactly one install-shortcut broadcast must have been sent,
		// pointing at SplashActivity and carrying the app name.
		int shortcuts = 0;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
				shortcuts++;
				Intent target = i.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
				assertEquals(SplashActivity.class.getName(), target.getComponent().getClassName());
				assertEquals(splash.getString(R.string.app_name), i.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
			}
		}
		assertEquals(1, shortcuts);
	}
}
