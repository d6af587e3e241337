package com.taldatec.beenews.activity;

import static com.taldatec.beenews.StandIns.post;
import static com.taldatec.beenews.StandIns.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.base.App;
import com.taldatec.beenews.data.FavDataManager;
import com.taldatec.beenews.data.NewsDataManager;
import com.taldatec.beenews.model.NewsEntity;
import com.taldatec.beenews.ui.PullToRefreshListEx;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	@BeforeClass
	public static void servers() throws Exception {
		StandIns.start();
	}

	@Test
	public void listsTheServersFavouritesAndTheOnesAddedHereAndOpensOne() throws Exception {
		// This device's user already has article 1003 among its favourites on the server.
		String uid = post("/user/login", "{\"deviceId\":\"fav-device\"}").getJSONObject("data").getString("uid");
		// The server-side favourite is stored before the app is initialized, so the wait for a
		// non-empty favourites list can be met by the app's own load.
		post("/fav/update", "{\"userid\":\"" + uid + "\",\"dataids\":[1003]}");
		App app = App.getInstance();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Granting the phone-state permission and setting the same device id as the login above
		// makes the app act as that user, which the uid check after the wait confirms.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("fav-device");
		app.initialize();
		StandIns.await(() -> app.getUserModel() != null && !NewsDataManager.getInstance().getNewsList().isEmpty()
				&& !FavDataManager.getInstance().getFavorites().isEmpty());
		assertEquals(uid, app.getUserModel().getName());

		// The first article of the loaded feed is favourited through its details screen's button,
		// so the favourites screen should hold two entries.
		NewsEntity read = NewsDataManager.getInstance().getNewsList().get(0);
		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
				new Intent(app, DetailsActivity.class).putExtra("news", read)).setup().get();
		details.findViewById(R.id.fav_btn).performClick();
		details.finish();

		FavoriteActivity favourites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		View root = favourites.getWindow().getDecorView();
		StandIns.await(() -> texts(root, R.id.item_title).size() == 2);
		// Order matters: the article favourited here comes first, then the one stored on the
		// server.
		assertEquals(Arrays.asList(read.getTitle(), "Tablet review: light and fast"), texts(root, R.id.item_title));
		assertEquals(View.GONE, favourites.findViewById(R.id.layout_nodata).getVisibility());

		ListView list = ((PullToRefreshListEx) favourites.findViewById(R.id.favorList)).getRefreshableView();
		View row = null;
		// Rows are found by title, not by a fixed child index; row keeps the last matching child,
		// or stays null if none matches.
		for (int i = 0; i < list.getChildCount(); i++) {
			row = texts(list.getChildAt(i), R.id.item_title).contains("Tablet review: light and fast") ? list.getChildAt(i) : row;
		}
		// The adapter position is taken from the view, because a child index and a list position
		// can differ when the list has header rows.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		// The click must start DetailsActivity with the tapped favourite as its serialized news
		// extra.
		Intent opened = shadowOf(favourites).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("Tablet review: light and fast", ((NewsEntity) opened.getSerializableExtra("news")).getTitle());
	}
}
