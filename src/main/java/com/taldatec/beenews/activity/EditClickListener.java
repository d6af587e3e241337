package com.taldatec.beenews.activity;

import android.view.View;

/**
 * A click toggles the edit mode of the activity's second fragment.
 */
class EditClickListener implements View.OnClickListener {

    final MainActivity activity;

    EditClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onClick(View view) {
        // secondFragment must already be set when the click arrives.
        activity.secondFragment.toggleEditMode();
    }
}
