package com.taldatec.beenews.ui;

import android.view.View;

/**
 * Sets the current position when a tab is clicked.
 * 
 * @see View.OnClickListener
 */
class TabClickListener implements View.OnClickListener {
	/**
	 * Each tab holds its own fixed position, and a click on it moves the pager to that page.
	 */
	final PagerSlidingTabStrip strip;
	final int position;

	TabClickListener(PagerSlidingTabStrip slidingTabStrip, int i) {
		strip = slidingTabStrip;
		position = i;
	}

	@Override
	public void onClick(View v) {
		strip.pager.setCurrentItem(position);
	}
}
