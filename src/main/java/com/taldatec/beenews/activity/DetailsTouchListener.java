package com.taldatec.beenews.activity;

import android.view.MotionEvent;

class DetailsTouchListener implements DetailsActivity.TouchInterceptor {
    final DetailsActivity activity;

    DetailsTouchListener(DetailsActivity detailsActivity) {
        this.activity = detailsActivity;
    }

    @Override
    public boolean onInterceptTouch(MotionEvent event) {
        // Masking with 255 drops the pointer index, so 0 is ACTION_DOWN and 3 is ACTION_CANCEL.
        switch (event.getAction() & 255) {
            case 0:
                this.activity.setScrollInterceptDisabled(true);
                break;
            case 3:
                this.activity.setScrollInterceptDisabled(false);
                break;
        }
        // Always reports the touch as intercepted.
        return true;
    }
}
