/*
 * Runs the app from its launcher on Wi-Fi against the StandIns servers, prints the news titles it
 * shows and saves screenshots under target. The first SplashActivity shows the guide pager, and
 * its go button starts MainActivity. A second SplashActivity starts MainActivity by itself after
 * 1600 ms of looper time. show() waits for the news list to fill, prints each row's title and
 * source, and calls png() to render the window into a PNG file. NATIVE graphics mode makes drawing
 * produce real pixels, and the tall qualifiers give the list room for many rows.
 */
package com.taldatec.beenews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatec.beenews.activity.MainActivity;
import com.taldatec.beenews.activity.NewsFragment;
import com.taldatec.beenews.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The start command: mvn -q test -Dtest=StartApp. Runs the app from its launcher against the stand-ins, on Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class StartApp {

	@BeforeClass
	public static void servers() throws Exception {
		// The servers must run before Robolectric creates the App for the test.
		StandIns.start();
	}

	@Test
	public void start() throws Exception {
		StandIns.wifi();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("First run: the guide");
		((android.support.v4.view.ViewPager) splash.findViewById(R.id.viewPager)).setCurrentItem(4);
		// Two seconds of looper time let page changes and animations settle before the screenshot.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		png(splash.getWindow().getDecorView(), "target/start-splash.png");
		splash.findViewById(R.id.go).performClick();
		show(shadowOf(splash).getNextStartedActivity(), "target/start-guide.png");

		// This second build sees what the first run saved, so it takes the other path and starts
		// MainActivity after the delay.
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("Second run: the ad stand-in");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		show(shadowOf(splash).getNextStartedActivity(), "target/start-ad.png");
	}

	private static void show(Intent next, String png) throws Exception {
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// visible() attaches the window, so the decor view has a size when png() draws it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
		View page = null;
		// The view of the last NewsFragment in the fragment manager is used.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof NewsFragment) {
				page = f.getView();
			}
		}
		ListView list = (ListView) page.findViewById(R.id.mListView).findViewById(android.R.id.list);
		// The list is filled in the background, so the wait is for more than two rows.
		StandIns.await(() -> list.getAdapter().getCount() > 2);
		// A real sleep, followed by a second of looper time, lets background work and posted UI
		// steps finish before the rows are read.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView title = row.findViewById(R.id.item_title), source = row.findViewById(R.id.appname);
			// Rows without an item_title view are skipped.
			if (title != null) {
				System.out.println("  " + title.getText() + "  [" + source.getText() + "]");
			}
		}
		png(main.getWindow().getDecorView(), png);
	}

	private static void png(View root, String png) throws Exception {
		// The root is measured and laid out again at its current size, so the view tree is laid
		// out when it is drawn.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + new File(png).getAbsolutePath());
	}
}
