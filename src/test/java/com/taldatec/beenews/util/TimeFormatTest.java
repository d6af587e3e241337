/*
 * Checks TimeFormat.formatRelativeTime at each boundary: under a minute is Just now, then whole
 * minutes, then whole hours below one day, then Yesterday. From two days back, or for a future
 * time, it gives the MM-dd HH:mm date.
 */
package com.taldatec.beenews.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeFormatTest {

	@Test
	public void relativeTimesThenTheDate() {
		Activity a = Robolectric.buildActivity(Activity.class).create().get();
		// Each case sits one second inside a boundary; for example now minus 60 min plus 1 s gives
		// 59 minutes, and now minus 24 h plus 1 s gives 23 hours.
		long now = System.currentTimeMillis(), min = 60 * 1000L, day = 24 * 60 * min;
		assertEquals("Just now", TimeFormat.formatRelativeTime(now - 30 * 1000L, a));
		assertEquals("1 minutes ago", TimeFormat.formatRelativeTime(now - min - 1000, a));
		assertEquals("59 minutes ago", TimeFormat.formatRelativeTime(now - 60 * min + 1000, a));
		assertEquals("3 hours ago", TimeFormat.formatRelativeTime(now - 3 * 60 * min - 1000, a));
		assertEquals("23 hours ago", TimeFormat.formatRelativeTime(now - day + 1000, a));
		assertEquals("Yesterday", TimeFormat.formatRelativeTime(now - day - 1000, a));
		SimpleDateFormat f = new SimpleDateFormat("MM-dd HH:mm");
		// A time one minute in the future gets the date format, not a relative phrase.
		for (long t : new long[] {now - 2 * day - 1000, now - 20 * day, now + min}) {
			assertEquals(f.format(new Date(t)), TimeFormat.formatRelativeTime(t, a));
		}
	}
}
