/*
 * Passes each touch on a detail WebView to the adapter's TouchInterceptor when one is set, and
 * returns false in every case so the WebView still handles the touch itself.
 */
package com.taldatec.beenews.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * @说明： 新闻详情page的ontouch监听
 *
 */
 class WebTouchListener implements View.OnTouchListener {
    final DetailPagerAdapter adapter;

     WebTouchListener(DetailPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (this.adapter.listener != null && !adapter.listener.onInterceptTouch(event)) {
        }
        return false;
    }
}
