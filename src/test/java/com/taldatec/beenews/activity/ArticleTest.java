/*
 * Opens an article from a news source list into DetailsActivity and checks the HTML loaded into
 * the pager's WebView. It then checks that the favourite, share, open-in-browser and subscribe
 * actions apply to whichever page is shown. The pager starts on the tapped article, index 4, and
 * is moved to index 3 to check that the favourite icon and the actions follow the current page.
 * favIcon reads the resource id that the favourite icon's background was created from, so the
 * waits can tell favor from un_favor.
 */
package com.taldatec.beenews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JsResult;

import com.taldatec.beenews.R;
import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.data.FavDataManager;
import com.taldatec.beenews.data.SubscribeManager;
import com.taldatec.beenews.model.NewsEntity;
import com.taldatec.beenews.ui.WebViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	@BeforeClass
	public static void up() throws Exception {
		StandIns.start();
	}

	@Test
	public void rendersTheArticleAndActsOnThePageShown() throws Exception {
		SingleAppActivity single = Robolectric.buildActivity(SingleAppActivity.class, SourceNewsTest.sourcePage()).setup().get();
		// The source page loads in the background; five items are needed so that indices 3 and 4
		// exist.
		StandIns.await(() -> single.adapter.getCount() == 5);
		NewsEntity last = single.adapter.getNews(4), before = single.adapter.getNews(3);
		// List position 5 opens news index 4, one position ahead, as the pager check below
		// confirms.
		single.listView.getRefreshableView().performItemClick(null, 5, 0);
		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, shadowOf(single).getNextStartedActivity()).setup().get();
		WebViewPager pager = (WebViewPager) details.findViewById(R.id.web_pager);
		assertEquals(4, pager.getCurrentItem());
		ShadowWebView shadow = shadowOf(pager.webView);
		// The article HTML is loaded with loadDataWithBaseURL once its content arrives, so the
		// test waits until the shadow records that call.
		StandIns.await(() -> shadow.getLastLoadDataWithBaseURL() != null);

		String base = System.getProperty("beenews.server");
		String html = shadow.getLastLoadDataWithBaseURL().data;
		// With the server as base URL, the detail.css link in the page resolves against the same
		// server.
		assertEquals(base, shadow.getLastLoadDataWithBaseURL().baseUrl);
		assertTrue(html, html.contains("<div id = titleitem>New phone chips promise longer battery life</div>"));
		assertTrue(html, html.contains("Tech Daily\u00b7"));
		assertTrue(html, html.contains("href=\"" + base + "/css/detail.css\""));
		assertTrue(html, html.contains("Chip makers showed parts that use a third less power."));

		details.findViewById(R.id.fav_btn).performClick();
		StandIns.await(() -> favIcon(details) == R.mipmap.favor);
		// The first favourite stored is the article at index 4.
		assertEquals(last.getId(), FavDataManager.getInstance().getFavorites().get(0).getId());

		pager.setCurrentItem(3);
		// Moving to index 3 swaps the icon to un_favor, because that article is not yet a
		// favourite.
		StandIns.await(() -> favIcon(details) == R.mipmap.un_favor);
		details.findViewById(R.id.fav_btn).performClick();
		StandIns.await(() -> favIcon(details) == R.mipmap.favor);
		// Favouriting index 3 adds to the list, giving two entries.
		assertEquals(2, FavDataManager.getInstance().getFavorites().size());
		assertTrue(FavDataManager.getInstance().isFavorite(details, before));
		// A second press on the same page removes the favourite again.
		details.findViewById(R.id.fav_btn).performClick();
		StandIns.await(() -> favIcon(details) == R.mipmap.un_favor);
		assertFalse(FavDataManager.getInstance().isFavorite(details, before));

		details.findViewById(R.id.share_btn).performClick();
		// Share uses the title of the page now shown, index 3.
		assertEquals(before.getTitle(), shadowOf(details).getNextStartedActivity().getStringExtra(Intent.EXTRA_TITLE));
		details.findViewById(R.id.go_btn).performClick();
		// The go button loads the shown article's base_url into the same WebView.
		assertEquals(before.getBase_url(), shadowOf(pager.webView).getLastLoadedUrl());

		// The page shows Tech Daily as subscribed, so its subscribe button unsubscribes it.
		assertTrue(SubscribeManager.getInstance().isSubscribed(before.getAppid()));
		// A subclick: URL from the page is handled by the WebViewClient and toggles the source's
		// subscription.
		shadowOf(pager.webView).getWebViewClient().shouldOverrideUrlLoading(pager.webView, "subclick:");
		assertFalse(SubscribeManager.getInstance().isSubscribed(before.getAppid()));
		// A page's own alert opens no image viewer.
		shadowOf(pager.webView).getWebChromeClient().onJsAlert(pager.webView, base, "Saved", new JsResult(r -> { }));
		assertNull(shadowOf(details).getNextStartedActivity());
	}

	/**
	 * getCreatedFromResId gives the drawable resource that the icon's background was built from.
	 */
	static int favIcon(DetailsActivity details) {
		return shadowOf(details.findViewById(R.id.iv_favor).getBackground()).getCreatedFromResId();
	}
}
