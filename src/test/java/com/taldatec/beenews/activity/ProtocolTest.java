/*
 * Clicks each of the two legal-page rows on the settings screen and builds ProtocolActivity from
 * the intent it starts. It checks the page title, the asset url its WebView loads, the text zoom,
 * and that the asset file holds the expected heading.
 */
package com.taldatec.beenews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.StandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

	@BeforeClass
	public static void servers() throws Exception {
		StandIns.start();
	}

	@Test
	public void settingsLinksLoadTheLegalPagesWithTheirTitles() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The four arrays are parallel: index i pairs a settings row with its title string, its
		// asset file and a heading found in that file.
		int[] rows = {R.id.protocol, R.id.intellectual_property};
		int[] titles = {R.string.user_protocol, R.string.intellectual_property};
		String[] pages = {"protocol.html", "intellectualProperty.html"};
		String[] heads = {"User Agreement", "Intellectual Property"};
		for (int i = 0; i < 2; i++) {
			settings.findViewById(rows[i]).performClick();
			Intent intent = shadowOf(settings).getNextStartedActivity();
			ProtocolActivity page = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
			assertEquals(settings.getString(titles[i]), page.getTitle().toString());
			WebView web = (WebView) page.findViewById(R.id.protocol_view);
			assertEquals("file:///android_asset/" + pages[i], shadowOf(web).getLastLoadedUrl());
			// These pages must be shown at a text zoom of 40 percent.
			assertEquals(40, web.getSettings().getTextZoom());
			// The heading is checked by reading the asset file itself, not the WebView's contents.
			try (InputStream in = page.getAssets().open(pages[i])) {
				String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				assertTrue(html, html.contains(heads[i]));
			}
		}
	}
}
