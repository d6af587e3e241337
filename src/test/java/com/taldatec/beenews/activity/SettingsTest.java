/*
 * Runs through the settings screen in one sequence: the wifi toggle, the day/night theme and its
 * effect on other screens, the font-size cycle, cache clearing and the rows that open other
 * screens. A search screen is opened first. It gives a second live activity for the theme change
 * to repaint and cached data for the cache size to count, and a web page file is added for the
 * same reason. Each section returns its setting to where it began before the next one starts.
 */
package com.taldatec.beenews.activity;

import static com.taldatec.beenews.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;
import android.widget.EditText;

import com.taldatec.beenews.R;
import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.util.SettingsStore;
import com.umeng.fb.FeedbackAgent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@BeforeClass
	public static void servers() throws Exception {
		StandIns.start();
	}

	/**
	 * Both helpers cast a view's background to ColorDrawable and read its color, so the view must
	 * have a plain color background.
	 */
	private static int background(Activity a) {
		return background(a, R.id.root_view);
	}

	private static int background(Activity a, int id) {
		return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void switchesFontSizeClearCacheAndLinks() throws Exception {
		SearchResultActivity other = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
		((EditText) other.findViewById(R.id.search_edit)).setText("goal");
		other.findViewById(R.id.btn_search).performClick();
		StandIns.await(() -> StandIns.texts(other.getWindow().getDecorView(), R.id.item_title).size() == 2);
		// A 2000-byte file under webcache gives the cache a size that clearing must remove.
		File page = new File(other.getFilesDir(), "webcache/1001.html");
		page.getParentFile().mkdirs();
		Files.write(page.toPath(), new byte[2000]);
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();

		CheckBox wifi = (CheckBox) s.findViewById(R.id.wifi_model_switch);
		// Wifi mode starts on; each click on the row flips both the checkbox and the stored
		// setting.
		assertTrue(wifi.isChecked());
		s.findViewById(R.id.wifi_model).performClick();
		assertFalse(wifi.isChecked() || SettingsStore.isWifiMode(s));
		s.findViewById(R.id.wifi_model).performClick();
		assertTrue(wifi.isChecked() && SettingsStore.isWifiMode(s));

		int day = s.getResources().getColor(R.color.theme_day_listview_bg);
		int night = s.getResources().getColor(R.color.theme_night_listview_bg);
		assertEquals(day, background(s));
		s.findViewById(R.id.theme_change).performClick();
		// Switching to night must reach the search screen that is already open; the test waits for
		// that before the other checks.
		StandIns.await(() -> background(other) == night);
		assertTrue(((CheckBox) s.findViewById(R.id.theme_switch)).isChecked() && SettingsStore.isThemeDark(s));
		assertEquals(night, background(s));
		assertEquals(night, background(other, R.id.fra_root));
		// A screen built after the switch also starts in the night color.
		assertEquals(night, background(Robolectric.buildActivity(FavoriteActivity.class).setup().get()));
		s.findViewById(R.id.theme_change).performClick();
		StandIns.await(() -> background(other) == day);
		assertFalse(((CheckBox) s.findViewById(R.id.theme_switch)).isChecked() || SettingsStore.isThemeDark(s));
		assertEquals(day, background(s));
		assertEquals(day, background(other, R.id.fra_root));

		assertEquals(s.getString(R.string.setting_font_size_m), text(s, R.id.setting_fontsize_text));
		// Each click moves the font size one step: medium to large, large to small, small back to
		// medium, with stored values 6, 1 and 2.
		String[] labels = {s.getString(R.string.setting_font_size_l), s.getString(R.string.setting_font_size_s), s.getString(R.string.setting_font_size_m)};
		int[] sizes = {6, 1, 2};
		for (int i = 0; i < 3; i++) {
			s.findViewById(R.id.setting_fontsize).performClick();
			assertEquals(labels[i], text(s, R.id.setting_fontsize_text));
			assertEquals(sizes[i], SettingsStore.getWebFontSize(s));
		}

		// Waits until the cache size label starts with a digit from 1 to 9.
		StandIns.await(() -> text(s, R.id.clear_cache_text).matches("[1-9].*"));
		s.findViewById(R.id.clear_cache).performClick();
		// Clearing asks for confirmation; clicking dialog_button_2 of the latest dialog leads to
		// the label reading 0B and the webcache file being gone.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_2).performClick();
		StandIns.await(() -> text(s, R.id.clear_cache_text).equals("0B"));
		assertFalse(page.exists());

		// Parallel arrays: each row must start the screen at the same index, and both legal rows
		// open ProtocolActivity.
		int[] rows = {R.id.favority, R.id.feedback, R.id.about, R.id.protocol, R.id.intellectual_property, R.id.wificontent};
		Class<?>[] screens = {FavoriteActivity.class, FeedBackActivity.class, AboutActivity.class, ProtocolActivity.class,
				ProtocolActivity.class, SingleAppActivity.class};
		for (int i = 0; i < rows.length; i++) {
			s.findViewById(rows[i]).performClick();
			Intent next = shadowOf(s).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// The feedback row must pass the id of the default feedback conversation.
			if (rows[i] == R.id.feedback) {
				assertEquals(new FeedbackAgent(s).getDefaultConversation().getId(), next.getStringExtra("conversation_id"));
			}
		}
	}
}
