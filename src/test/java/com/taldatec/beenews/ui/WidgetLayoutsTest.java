package com.taldatec.beenews.ui;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.taldatec.beenews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetLayoutsTest {

	@Test
	public void layoutsNamingTheWidgetsInflate() {
		LayoutInflater inflater = LayoutInflater.from(
				new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
		assertTrue(inflater.inflate(R.layout.fragment_news, null).findViewById(R.id.mListView) instanceof PullToRefreshListEx);
		assertTrue(inflater.inflate(R.layout.fragment_icon, null).findViewById(R.id.mListView) instanceof PullToRefreshListEx);
		assertTrue(inflater.inflate(R.layout.activity_single_app, null).findViewById(R.id.mListView) instanceof PullToRefreshListEx);
		assertTrue(inflater.inflate(R.layout.activity_favor, null).findViewById(R.id.favorList) instanceof PullToRefreshListEx);
		assertTrue(inflater.inflate(R.layout.icon_list_item, null).findViewById(R.id.item_icon) instanceof RadiusImageView);
		assertTrue(inflater.inflate(R.layout.found_subcribe_item, null).findViewById(R.id.item_icon) instanceof RadiusImageView);
		assertTrue(inflater.inflate(R.layout.activity_main, null).findViewById(R.id.top_head) instanceof CircleImageView);
		assertTrue(inflater.inflate(R.layout.details_imageshow, null).findViewById(R.id.image_pager) instanceof ImageShowViewPager);
		assertTrue(inflater.inflate(R.layout.activity_details, null).findViewById(R.id.scroll_view) instanceof MScrollView);
		assertTrue(inflater.inflate(R.layout.activity_search_result, null).findViewById(R.id.tabs) instanceof PagerSlidingTabStrip);
	}
}
