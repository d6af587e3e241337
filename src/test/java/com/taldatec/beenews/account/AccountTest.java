/*
 * Follows one account through binding a phone number that another user already owns, merging
 * favourites, restarting the process and logging out, all against the StandIns news server. The
 * other user is created, and given favourite 1003, through StandIns.post, as a second device would
 * do it. The device user favourites an article, verifies the number with the SMS code the server
 * recorded, and confirms the merge dialog. The test then checks the merged list and the olduid
 * sent with the sync. StandIns.restart rebuilds the App from the same files, and the test checks
 * that no new login is sent. Logging out sends an unbind for the owner and moves the device to a
 * different uid.
 */
package com.taldatec.beenews.account;

import static com.taldatec.beenews.StandIns.open;
import static com.taldatec.beenews.StandIns.post;
import static com.taldatec.beenews.StandIns.last;
import static com.taldatec.beenews.StandIns.sent;
import static com.taldatec.beenews.StandIns.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.activity.DetailsActivity;
import com.taldatec.beenews.activity.FavoriteActivity;
import com.taldatec.beenews.activity.MainActivity;
import com.taldatec.beenews.activity.RegActivity;
import com.taldatec.beenews.activity.SettingActivity;
import com.taldatec.beenews.base.App;
import com.taldatec.beenews.data.FavDataManager;
import com.taldatec.beenews.data.NewsDataManager;
import com.taldatec.beenews.model.NewsEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@BeforeClass
	public static void up() throws Exception {
		StandIns.start();
	}

	@Test
	public void bindingAnotherAccountsNumberMergesIntoItKeepsItAcrossARestartAndLogsOut() throws Exception {
		// Another device's user owns this number and has article 1003 among its favourites.
		String owner = post("/user/bind", "{\"uid\":\"other\",\"phonenumber\":\"13700000000\"}").getJSONObject("data").getString("uid");
		post("/fav/update", "{\"userid\":\"" + owner + "\",\"dataids\":[1003]}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Login and the first news load both run in the background, so the article to favourite is
		// taken only once both are done.
		StandIns.await(() -> AccountManager.isLoggedIn() && !NewsDataManager.getInstance().getNewsList().isEmpty());
		// The device's own uid is kept so the later /fav/sync request can be checked against it.
		String device = AccountManager.getUid();
		NewsEntity read = NewsDataManager.getInstance().getNewsList().get(0);
		Robolectric.buildActivity(DetailsActivity.class, new Intent(main, DetailsActivity.class).putExtra("news", read))
				.setup().get().findViewById(R.id.fav_btn).performClick();

		// Settings is opened from the main screen's head area, and RegActivity from the settings
		// screen's user status row.
		RegActivity reg = open(open(main, R.id.top_head_area, SettingActivity.class), R.id.user_status, RegActivity.class);
		((EditText) reg.findViewById(R.id.phone_num)).setText("13700000000");
		reg.findViewById(R.id.btn_GetCode).performClick();
		// The server keeps the code it sent for each number, so the test reads it back instead of
		// receiving an SMS.
		StandIns.await(() -> StandIns.api.smsCode("13700000000") != null);
		((EditText) reg.findViewById(R.id.veri_code)).setText(StandIns.api.smsCode("13700000000"));
		reg.findViewById(R.id.btn_submit).performClick();
		String merge = main.getString(R.string.tips_bing_data);
		// The account has switched once the uid equals the owner's and the latest dialog shows the
		// merge text.
		StandIns.await(() -> owner.equals(AccountManager.getUid()) && ShadowDialog.getLatestDialog() != null
				&& merge.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString()));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_2).performClick();
		// Two favourites remain after the merge: the article favourited on this device and the
		// owner's 1003.
		StandIns.await(() -> FavDataManager.getInstance().getFavorites().size() == 2);
		FavoriteActivity favourites = open(open(main, R.id.top_head_area, SettingActivity.class), R.id.favority, FavoriteActivity.class);
		// The favourite added on this device is listed first, ahead of the owner's article.
		assertEquals(Arrays.asList(read.getTitle(), "Tablet review: light and fast"), texts(favourites.getWindow().getDecorView(), R.id.item_title));
		assertEquals(device, last("/fav/sync").getString("olduid"));

		App restarted = StandIns.restart();
		// Request counts are taken before MainActivity starts, so the waits below look only at new
		// requests.
		int logins = sent("/user/login").size();
		int tails = sent("/share/tails").size();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A new /share/tails request shows that the restarted main screen has run its startup
		// requests.
		StandIns.await(() -> sent("/share/tails").size() > tails);
		// The extra 300 ms gives a login request time to arrive, so an equal count means the
		// stored account was reused.
		Thread.sleep(300);
		assertEquals(logins, sent("/user/login").size());
		assertEquals(owner, restarted.getUserModel().getName());

		SettingActivity settings = open(main, R.id.top_head_area, SettingActivity.class);
		settings.findViewById(R.id.user_status).performClick();
		assertEquals(main.getString(R.string.tips_logout), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_2).performClick();
		// After logout the app logs in again under a uid that differs from the owner's.
		StandIns.await(() -> AccountManager.isLoggedIn() && !owner.equals(AccountManager.getUid()));
		assertEquals(owner, last("/user/unbind").getString("uid"));
	}
}
