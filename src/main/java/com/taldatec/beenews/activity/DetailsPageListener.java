/*
 * Tells DetailsActivity the index of each newly selected pager page, so it can react to the
 * article now shown.
 */
package com.taldatec.beenews.activity;

import android.support.v4.view.ViewPager;

class DetailsPageListener extends ViewPager.SimpleOnPageChangeListener {

    final DetailsActivity activity;

    DetailsPageListener(DetailsActivity detailsActivity) {
        activity = detailsActivity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.onArticleShown(position);
    }
}
