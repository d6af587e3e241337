package com.taldatec.beenews.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Asks the launcher's favourites provider whether a shortcut with the given title exists.
 */
public class LauncherShortcutChecker {

	public static boolean isShortcutInstalled(Context context, String title) {
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.android.launcher.settings/favorites?notify=true"),
				new String[]{"title"}, "title=?", new String[]{title}, null);
		// A null cursor means no provider answered, and that counts as not installed.
		if (cursor == null) {
			return false;
		}
		// Any row with exactly this title counts, whatever the shortcut opens.
		boolean installed = cursor.getCount() > 0;
		cursor.close();
		return installed;
	}
}
