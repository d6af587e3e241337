/*
 * Checks SettingsStore on a plain Application. Unset keys fall back to defaults, and repeated
 * setValue calls on one key keep a single row in ConfigDatabase. A font size value that is not a
 * number falls back to the default 2. rows counts the rows for a key directly in the config table.
 */
package com.taldatec.beenews.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsStoreTest {

	/**
	 * Counts rows whose primary key column equals key; COUNT(*) always returns one row, so
	 * moveToFirst is enough.
	 */
	private static int rows(Application app, String key) {
		try (Cursor c = ConfigDatabase.getInstance(app).getReadDatabase().rawQuery(
				"SELECT COUNT(*) FROM " + ConfigDatabase.tableName + " WHERE " + ConfigDatabase.primaryKeyColumn + "=?", new String[] {key})) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	@Test
	public void savesInsertsOrUpdatesAndFallsBackToDefaults() {
		Application app = RuntimeEnvironment.getApplication();
		// Defaults before anything is stored are an empty history, Wi-Fi mode on, dark theme off,
		// font size 2 and splash shown.
		assertEquals("", SettingsStore.getValue(app, "SEARCH_HISTORY"));
		assertTrue(SettingsStore.isWifiMode(app));
		assertFalse(SettingsStore.isThemeDark(app));
		assertEquals(2, SettingsStore.getWebFontSize(app));
		assertTrue(SettingsStore.isSplashShown(app));

		SettingsStore.setValue(app, "SEARCH_HISTORY", "goal,");
		assertEquals("goal,", SettingsStore.getValue(app, "SEARCH_HISTORY"));
		SettingsStore.setValue(app, "SEARCH_HISTORY", "tablet,goal,");
		assertEquals("tablet,goal,", SettingsStore.getValue(app, "SEARCH_HISTORY"));
		// An empty value is stored and read back as empty, and a later value still replaces it.
		SettingsStore.setValue(app, "SEARCH_HISTORY", "");
		assertEquals("", SettingsStore.getValue(app, "SEARCH_HISTORY"));
		SettingsStore.setValue(app, "SEARCH_HISTORY", "zebra,");
		assertEquals("zebra,", SettingsStore.getValue(app, "SEARCH_HISTORY"));
		// Four writes to one key leave exactly one row, so setValue updates rather than inserting
		// again.
		assertEquals(1, rows(app, "SEARCH_HISTORY"));

		SettingsStore.setValue(app, "setting_web_fontsize", "big");
		// "big" is not a number, so getWebFontSize still gives 2 even though a row exists for the
		// key.
		assertEquals(2, SettingsStore.getWebFontSize(app));
		assertEquals(1, rows(app, "setting_web_fontsize"));
	}
}
