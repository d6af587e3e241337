package com.taldatec.beenews.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A pager whose webView field holds the WebView of the page shown, set by DetailPagerAdapter.
 */
public class WebViewPager extends ViewPager {

	public WebView webView;

	public WebViewPager(Context context) {
		super(context);
	}

	public WebViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
