package com.taldatec.beenews.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.activity.MainActivity;
import com.taldatec.beenews.activity.SettingActivity;
import com.taldatec.beenews.base.App;
import com.taldatec.beenews.data.FavDataManager;
import com.taldatec.beenews.data.NewsDataManager;
import com.taldatec.beenews.data.SubscribeManager;
import com.taldatec.beenews.model.NewsEntity;
import com.taldatec.beenews.model.SubscribeEntity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@BeforeClass
	public static void up() throws Exception {
		StandIns.start();
	}

	@Test
	public void logsInLogsOutMergesIntoTheBoundUidAndKeepsItAcrossARestart() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIns.await(() -> AccountManager.isLoggedIn() && count("/fav/list") > 0);
		String first = AccountManager.getUid();
		int favs = count("/fav/list");

		Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.btn_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_2).performClick();
		StandIns.await(() -> AccountManager.isLoggedIn() && !first.equals(AccountManager.getUid()) && count("/fav/list") > favs);
		assertEquals(first, last("/user/unbind").getString("uid"));
		settle();

		NewsEntity news = NewsDataManager.getInstance().getNewsList().get(0);
		FavDataManager.getInstance().addFavorite(news);
		SubscribeEntity wanderer = new SubscribeEntity();
		wanderer.setSubAppid(301);
		SubscribeManager.getInstance().addSubscribe(wanderer);
		String owner = post("/user/bind", "{\"uid\":\"other\",\"phonenumber\":\"13700000000\"}").getJSONObject("data").getString("uid");

		int favs2 = count("/fav/list");
		AccountManager.updateUserInfo("13700000000");
		StandIns.await(() -> owner.equals(AccountManager.getUid()) && count("/fav/list") > favs2);
		settle();
		Dialog sync = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.tips_bing_data), ((TextView) sync.findViewById(R.id.content_text)).getText().toString());
		assertTrue(!SubscribeManager.getInstance().isSubscribed(301));
		sync.findViewById(R.id.dialog_button_2).performClick();
		StandIns.await(() -> count("/fav/list") > favs2 + 1 && SubscribeManager.getInstance().isSubscribed(301)
				&& FavDataManager.getInstance().getFavorites().size() == 1);
		assertEquals(news.getId(), FavDataManager.getInstance().getFavorites().get(0).getId());

		App restarted = new App();
		Method attach = Application.class.getDeclaredMethod("attach", Context.class);
		attach.setAccessible(true);
		attach.invoke(restarted, main.getApplication().getBaseContext());
		restarted.onCreate();
		assertEquals(owner, restarted.getUserModel().getName());
		int logins = count("/user/login");
		int tails = count("/share/tails");
		restarted.initialize();
		StandIns.await(() -> count("/share/tails") > tails);
		settle();
		assertEquals(logins, count("/user/login"));
		assertEquals(owner, AccountManager.getUid());
	}

	private static void settle() throws Exception {
		Thread.sleep(300);
		StandIns.await(() -> true);
	}

	static int count(String path) throws Exception {
		int n = 0;
		for (JSONObject r : StandIns.api.received) {
			n += r.getString("path").equals(path) ? 1 : 0;
		}
		return n;
	}

	private static JSONObject last(String path) throws Exception {
		JSONObject found = null;
		for (JSONObject r : StandIns.api.received) {
			found = r.getString("path").equals(path) ? new JSONObject(r.getString("body")) : found;
		}
		return found;
	}

	private static JSONObject post(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("beenews.server") + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes("UTF-8"));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			return new JSONObject(in.useDelimiter("\\A").next());
		}
	}
}
