/*
 * Once, after the strip's first global layout, it takes the pager's current item as selected and
 * scrolls the tabs to it with no offset.
 */
package com.taldatec.beenews.ui;

import android.view.ViewTreeObserver;

/**
 * Sets the scroll position.
 * 
 * @see ViewTreeObserver.OnGlobalLayoutListener
 */
class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PagerSlidingTabStrip strip;

	TabLayoutListener(PagerSlidingTabStrip pagerSlidingTabStrip) {
		strip = pagerSlidingTabStrip;
	}

	@Override
	public void onGlobalLayout() {
		// Removing itself first keeps later layouts from resetting the scroll.
		strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		strip.selectedPosition = strip.pager.getCurrentItem();
		strip.scrollToChild(strip.selectedPosition, 0);
	}
}
