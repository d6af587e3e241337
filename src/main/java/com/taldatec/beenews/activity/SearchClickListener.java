/*
 * Opens SearchResultActivity from MainActivity on click, using the slide_in_right animation for
 * the new screen and slide_out_left for the old one.
 */
package com.taldatec.beenews.activity;

import android.content.Intent;
import android.view.View;

import com.taldatec.beenews.R;

class SearchClickListener implements View.OnClickListener {

    final MainActivity activity;

    SearchClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.activity, SearchResultActivity.class);
        activity.startActivity(intent);
        activity.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
