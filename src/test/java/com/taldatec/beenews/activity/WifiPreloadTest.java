/*
 * Checks that on Wi-Fi the preload run saves new articles and the detail stylesheet, and that the
 * saved article is marked as new in the main list. After the news server is stopped, the article
 * still opens in DetailsActivity from the saved data. Its stylesheet and its image then point at
 * local files.
 */
package com.taldatec.beenews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.account.AccountSession;
import com.taldatec.beenews.data.DetailDataManager;
import com.taldatec.beenews.data.PreLoadManager;
import com.taldatec.beenews.model.NewsEntity;
import com.taldatec.beenews.stub.NewsApiServer;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WifiPreloadTest {

	@BeforeClass
	public static void up() throws Exception {
		StandIns.start();
	}

	/**
	 * Scans adapter positions in order and returns the first whose item is a NewsEntity with
	 * exactly that title, skipping items of other types, or -1 when none matches.
	 */
	static int position(ListView list, String title) {
		for (int p = 0; p < list.getCount(); p++) {
			Object item = list.getItemAtPosition(p);
			if (item instanceof NewsEntity && title.equals(((NewsEntity) item).getTitle())) {
				return p;
			}
		}
		return -1;
	}

	@Test
	public void savesNewArticlesOnWifiAndOpensThemOffline() throws Exception {
		StandIns.wifi();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The test waits until the detail cache holds at least one article; its first entry is the
		// one followed through the rest of the test.
		StandIns.await(() -> DetailDataManager.getInstance().getNewsCache() != null
				&& !DetailDataManager.getInstance().getNewsCache().isEmpty());
		NewsEntity saved = DetailDataManager.getInstance().getNewsCache().get(0);
		ListView list = main.listFragment.listView.getRefreshableView();
		StandIns.await(() -> position(list, saved.getTitle()) > 0);
		int pos = position(list, saved.getTitle());
		View row = list.getAdapter().getView(pos, null, list);
		// A freshly built row view for that position shows the new_state marker.
		assertEquals(View.VISIBLE, row.findViewById(R.id.new_state).getVisibility());
		String base = System.getProperty("beenews.server");
		// getCssCachePath gives a non-null path only once the stylesheet file exists in the cache,
		// so this proves the stylesheet was saved.
		String css = PreLoadManager.getInstance().getCssCachePath(base + "/css/detail.css");
		assertNotNull(css);

		NewsApiServer.stop();
		// The server is stopped first, then the test waits for the preload task's private running
		// flag, read by reflection, to clear, so no fetch is still in progress when the cached
		// data is checked.
		StandIns.await(() -> !(Boolean) ReflectionHelpers.getField(ReflectionHelpers.getField(PreLoadManager.getInstance(), "preloadTask"), "running"));
		// Each cached webData must parse as a JSON object; new JSONObject throws otherwise and
		// fails the test.
		for (NewsEntity n : DetailDataManager.getInstance().getNewsCache()) {
			new JSONObject(n.getWebData());
		}
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(saved.getId(), ((NewsEntity) open.getSerializableExtra("news")).getId());

		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, open).setup().get();
		WebView web = (WebView) details.findViewById(R.id.wb_detail_item);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("href=\"file://" + css + "\""));
		assertTrue(html, html.contains("<div id = titleitem>" + saved.getTitle() + "</div>"));
		String remote = Jsoup.parse(new JSONObject(saved.getWebData()).getString("content")).select("img").attr("src");
		assertTrue(remote, remote.startsWith(base + "/img/"));
		// AccountSession.getCacheImageFile maps the remote image URL to its local file, which must
		// be non-empty.
		File cached = AccountSession.getCacheImageFile(remote);
		assertTrue(cached.length() > 0);
		assertTrue(html, html.contains("src=\"file://" + cached.getPath() + "\""));
	}

}
