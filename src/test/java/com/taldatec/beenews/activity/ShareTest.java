/*
 * Checks sharing from an article. Tapping the second feed row opens its details, and the share
 * button starts a chooser around a send intent. That intent's subject is the article title, and
 * its text joins the title, the article link and a fixed tail.
 */
package com.taldatec.beenews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.model.NewsEntity;
import com.taldatec.beenews.util.SettingsStore;
import com.taldatec.beenews.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@BeforeClass
	public static void up() throws Exception {
		StandIns.start();
	}

	@Test
	public void sharesTitleLinkAndTheServersTail() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.listFragment.listView.getRefreshableView();
		// Waits for both a non-empty share tail in SettingsStore and at least two feed rows.
		StandIns.await(() -> !SettingsStore.getTails(main).isEmpty() && list.getChildCount() > 1);
		View row = list.getChildAt(1);
		list.performItemClick(row, 1, list.getItemIdAtPosition(1));
		Intent open = shadowOf(main).getNextStartedActivity();
		NewsEntity news = (NewsEntity) open.getSerializableExtra("news");

		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, open).setup().get();
		details.findViewById(R.id.share_btn).performClick();
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(news.getTitle(), chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser carries the real send intent in its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(news.getTitle(), send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The link is the server address, then /article?id= and the article id.
		String link = System.getProperty("beenews.server") + "/article?id=" + news.getId();
		// The title and the link are joined by one space, and the tail follows after two spaces.
		assertEquals(news.getTitle() + " " + link + "  (shared from BeeNews)", send.getStringExtra(Intent.EXTRA_TEXT));
		// WXEntryActivity must finish as soon as it is set up with no extras.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}
