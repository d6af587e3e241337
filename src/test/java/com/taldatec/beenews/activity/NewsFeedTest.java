package com.taldatec.beenews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.base.EventManager;
import com.taldatec.beenews.model.NewsEntity;
import com.taldatec.beenews.ui.PullToRefreshListEx;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NewsFeedTest {
	/**
	 * Set by the test before ids() is called; ids() reads this activity's list fragment.
	 */
	MainActivity main;

	@BeforeClass
	public static void servers() throws Exception {
		StandIns.start();
		// Four items per page for the first load.
		StandIns.api.settings().put("pageSize", 4);
	}

	@Test
	public void listRefreshLoadMoreReadMarkAndOpen() throws Exception {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup().visible();
		main = screen.get();
		PullToRefreshListEx pull = (PullToRefreshListEx) main.findViewById(R.id.mListView);
		ListView list = pull.getRefreshableView();
		StandIns.await(() -> ids().size() == 4);
		assertEquals(Arrays.asList(1017, 1014, 1016, 1012), ids());
		assertEquals(Arrays.asList("Faster home internet for rural towns", "Phone makers agree on one charger",
				"Goalkeeper saves three penalties", "Coach signs a three-year deal"), StandIns.texts(list, R.id.item_title));
		assertEquals(Arrays.asList("Tech Daily", "Tech Daily", "Goal Live", "Goal Live"), StandIns.texts(list, R.id.appname));

		// Raising the page size to five before the refresh makes the reload bring one more item;
		// here 1010 appears between 1014 and 1016.
		StandIns.api.settings().put("pageSize", 5);
		// A positive drag pulls down to refresh, and that request carries no lastindex.
		StandIns.drag(pull, 300);
		StandIns.await(() -> ids().size() == 5);
		assertEquals(Arrays.asList(1017, 1014, 1010, 1016, 1012), ids());
		assertFalse(StandIns.last("/news/list").has("lastindex"));

		// A negative drag pulls up to load more: four older items are appended after the five
		// rows, and the request sends lastindex 1010.
		StandIns.drag(pull, -300);
		StandIns.await(() -> ids().size() == 9);
		assertEquals(Arrays.asList(1007, 1002, 1006, 1001), ids().subList(5, 9));
		assertEquals(1010, StandIns.last("/news/list").getInt("lastindex"));

		View row = list.getChildAt(2);
		TextView title = row.findViewById(R.id.item_title);
		// An unread title is drawn in #222222; once the article has been opened it turns #7F7F7F.
		assertEquals(Color.parseColor("#222222"), title.getCurrentTextColor());
		// The row at list position 2 holds adapter item 1, as the asserts below show, so list
		// positions run one ahead of adapter indexes.
		list.performItemClick(row, 2, 2);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ids().get(1), ((NewsEntity) next.getSerializableExtra("news")).getId());
		assertEquals(title.getText(), ((NewsEntity) next.getSerializableExtra("news")).getTitle());
		StandIns.await(() -> title.getCurrentTextColor() == Color.parseColor("#7F7F7F"));

		// A refresh that ends as the screen closes: its list reload comes after the view is gone.
		EventManager.getInstance().sendMessage(8000);
		shadowOf(Looper.getMainLooper()).idle();
		screen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/**
	 * Collects ids in adapter order straight from main's list fragment, so main must be set first.
	 */
	private List<Integer> ids() {
		List<Integer> out = new ArrayList<>();
		for (int i = 0; i < main.listFragment.adapter.getCount(); i++) {
			out.add(main.listFragment.adapter.getNews(i).getId());
		}
		return out;
	}
}
