/*
 * Touch interceptor for DetailsActivity. It calls setScrollInterceptDisabled(true) on ACTION_DOWN
 * and false only on ACTION_CANCEL, leaving the flag unchanged for moves and ACTION_UP. It returns
 * true for every event.
 */
package com.taldatec.beenews.activity;

import android.view.MotionEvent;

class DetailsTouchListener implements DetailsActivity.TouchInterceptor {
    final DetailsActivity activity;

    DetailsTouchListener(DetailsActivity detailsActivity) {
        this.activity = detailsActivity;
    }

    @Override
    public boolean onInterceptTouch(MotionEvent event) {
        // Masking drops the pointer index.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.activity.setScrollInterceptDisabled(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                this.activity.setScrollInterceptDisabled(false);
                break;
        }
        return true;
    }
}
