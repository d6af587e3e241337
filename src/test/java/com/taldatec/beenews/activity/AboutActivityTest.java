package com.taldatec.beenews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.util.SettingsStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@BeforeClass
	public static void up() throws Exception {
		StandIns.start();
	}

	@Test
	public void fadesInTurnShowsTheVersionAndChecksForUpdates() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// A view left hidden or still animating would mean its step in the fade sequence had not
		// completed.
		for (int id : new int[] {R.id.about_appicon, R.id.about_appname, R.id.version, R.id.thanks, R.id.copyright}) {
			assertEquals(View.VISIBLE, about.findViewById(id).getVisibility());
			assertNull(about.findViewById(id).getAnimation());
		}
		assertSame(about.copyright, about.fadingView);
		TextView version = (TextView) about.findViewById(R.id.version);
		assertEquals("Version 1.0", version.getText().toString());

		version.performClick();
		// The expected version is read from the server's own settings rather than written into the
		// test.
		String latest = StandIns.api.settings().getJSONObject("update").getString("version");
		// The update check runs in the background, so the result is awaited rather than read
		// straight after the click.
		StandIns.await(() -> latest.equals(SettingsStore.getUpdateVersion(about)));
	}
}
