package com.taldatec.beenews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.data.FavDataManager;
import com.taldatec.beenews.model.NewsEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	@BeforeClass
	public static void up() throws Exception {
		StandIns.start();
	}

	static NewsEntity article(int id, int appId, String appName, String title) {
		String base = System.getProperty("beenews.server");
		NewsEntity n = new NewsEntity();
		n.setId(id);
		n.setAppid(appId);
		n.setAppname(appName);
		n.setTitle(title);
		n.setSource_url(base);
		n.setBase_url(base + "/article?id=" + id);
		n.setCrawlTime(1764547200000L);
		n.setPublishTime(1764547200000L);
		return n;
	}

	@Test
	public void rendersTheArticleAndTogglesTheFavourite() throws Exception {
		NewsEntity news = article(1001, 101, "Tech Daily", "New phone chips promise longer battery life");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("news", news);
		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
		WebView web = (WebView) details.findViewById(R.id.wb_detail_item);
		ShadowWebView shadow = shadowOf(web);
		StandIns.await(() -> shadow.getLastLoadDataWithBaseURL() != null);

		String base = System.getProperty("beenews.server");
		String html = shadow.getLastLoadDataWithBaseURL().data;
		assertEquals(base, shadow.getLastLoadDataWithBaseURL().baseUrl);
		assertTrue(html, html.contains("<div id = titleitem>New phone chips promise longer battery life</div>"));
		assertTrue(html, html.contains("Tech Daily\u00b7"));
		assertTrue(html, html.contains("href=\"" + base + "/css/detail.css\""));
		assertTrue(html, html.contains("Chip makers showed parts that use a third less power."));
		assertTrue(html, html.contains("src=\"" + base + "/img/pic1.png\""));

		details.findViewById(R.id.fav_btn).performClick();
		StandIns.await(() -> favIcon(details) == R.mipmap.favor);
		assertEquals(1001, (int) FavDataManager.getInstance().getFavorites().get(0).getId());

		details.findViewById(R.id.fav_btn).performClick();
		StandIns.await(() -> favIcon(details) == R.mipmap.un_favor);
		assertFalse(FavDataManager.getInstance().isFavorite(details, news));
		assertTrue(FavDataManager.getInstance().getFavorites().isEmpty());
	}

	static int favIcon(DetailsActivity details) {
		return shadowOf(details.findViewById(R.id.iv_favor).getBackground()).getCreatedFromResId();
	}
}
