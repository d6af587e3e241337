package com.taldatec.beenews.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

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
        // Keeps the activity's current position in step with the selected page.
        activity.position = i;
        TextView textview = activity.pageNumber;
        // The label is 1-based, so page index 2 of 5 images shows "3/5".
        int j = 1 + i;
        int k = activity.imageUrls.size();
        textview.setText((new StringBuilder()).append(j).append("/").append(k).toString());
    }
}
