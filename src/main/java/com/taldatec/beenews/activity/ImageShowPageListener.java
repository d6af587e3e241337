/*
 * Keeps ImageShowActivity's current position and its "n/total" page counter in step with the
 * ViewPager; scroll callbacks are ignored.
 */
package com.taldatec.beenews.activity;

import android.support.v4.view.ViewPager;

class ImageShowPageListener implements ViewPager.OnPageChangeListener {

    final ImageShowActivity activity;

    ImageShowPageListener(ImageShowActivity imageshowactivity) {
        activity = imageshowactivity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageSelected(int i) {
        activity.position = i;
        // Pages are zero-based, so the third of five images shows "3/5".
        activity.pageNumber.setText((i + 1) + "/" + activity.imageUrls.size());
    }
}
