/*
 * Forwards the main ViewPager's selected page index to MainActivity.selectPage.
 */
package com.taldatec.beenews.activity;

import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    MainPageChangeListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    /**
     * Only selection changes are acted on; the scroll and scroll-state callbacks above do nothing.
     */
    @Override
    public void onPageSelected(int i) {
        activity.selectPage(i);
    }
}
