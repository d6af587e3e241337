/*
 * Checks both update paths. With showUpdate set in the server settings, opening MainActivity shows
 * a dialog titled with the update's version and showing its contents. After the update's
 * versionCode is lowered to 1, a tap on the version view in AboutActivity ends with the update_new
 * toast.
 */
package com.taldatec.beenews.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.taldatec.beenews.R;
import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.activity.AboutActivity;
import com.taldatec.beenews.activity.MainActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	@BeforeClass
	public static void up() throws Exception {
		StandIns.start();
	}

	@Test
	public void configOffersTheUpdateAndAManualCheckSaysUpToDate() throws Exception {
		StandIns.api.settings().put("showUpdate", true);
		// The same settings object is edited below, so the later manual check sees versionCode 1.
		JSONObject update = StandIns.api.settings().getJSONObject("update");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIns.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(update.getString("version"), shadowOf(offer).getTitle().toString());
		assertEquals(update.getString("contents"), shadowOf(offer).getMessage().toString());

		// With versionCode 1 the manual check is expected to report that no newer version exists.
		update.put("versionCode", 1);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.version).performClick();
		StandIns.await(() -> main.getString(R.string.update_new).equals(ShadowToast.getTextOfLatestToast()));
	}
}
