package com.taldatec.beenews.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@BeforeClass
	public static void up() throws Exception {
		StandIns.start();
	}

	@Test
	public void fadesInTurnShowsTheVersionAndChecksForUpdates() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		int[] ids = {R.id.about_appicon, R.id.about_appname, R.id.version, R.id.thanks, R.id.copyright};
		StringBuilder want = new StringBuilder(), got = new StringBuilder();
		for (int shown = 0; shown <= ids.length; shown++) {
			for (int i = 0; i < ids.length; i++) {
				want.append(i < shown ? 'V' : '-');
				got.append(about.findViewById(ids[i]).getVisibility() == View.VISIBLE ? 'V' : '-');
			}
			want.append(' ');
			got.append(' ');
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1050));
		}
		assertEquals(want.toString(), got.toString());
		TextView version = (TextView) about.findViewById(R.id.version);
		assertEquals("Version 1.0", version.getText().toString());

		version.performClick();
		String latest = StandIns.api.settings().getJSONObject("update").getString("version");
		StandIns.await(() -> latest.equals(SettingsStore.getUpdateVersion(about)));
	}
}
