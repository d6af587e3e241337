/*
 * Builds one equal-width TextView per adapter page inside a LinearLayout, scrolls to the tab of
 * each newly selected page, and draws a line under that tab. setViewPager links the two parts: its
 * page change listener updates selectedPosition and scrolls, while onDraw reads selectedPosition
 * to place the line. Tab clicks and layout changes go to TabClickListener and TabLayoutListener,
 * and each is given the strip itself.
 */
package com.taldatec.beenews.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldatec.beenews.R;

/**
 * A horizontal strip with one tab per page title of its ViewPager and a line under the selected tab.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	ViewPager pager;
	/**
	 * Index of the underlined tab; it starts at 0 and is updated on each page selection.
	 */
	int selectedPosition;
	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the container to the strip's width, so the weight-1 tabs split
		// it evenly: four tabs in 400 pixels get 100 each.
		setFillViewport(true);
		// ViewGroups skip onDraw by default, and without this call the indicator line is never
		// drawn.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorPaint.setColor(getResources().getColor(R.color.category_tab_title_select));
		// Three density-independent pixels, so on a density 2 screen the line is 6 pixels high.
		indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectedPosition = position;
				scrollToChild(position, 0);
			}
		});
		tabsContainer.removeAllViews();
		// The adapter must be set on the pager before this call, or getAdapter returns null and
		// the loop throws.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new TabClickListener(this, i));
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutListener(this));
	}

	void scrollToChild(int position, int offset) {
		// Places the tab's left edge, plus offset, at the strip's left edge.
		scrollTo(tabsContainer.getChildAt(position).getLeft() + offset, 0);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(selectedPosition);
		if (tab != null) {
			// A selectedPosition past the last tab gives null, and then nothing is drawn.
			canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
		}
	}
}
