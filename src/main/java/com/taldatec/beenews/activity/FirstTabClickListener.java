/*
 * Click handler that switches MainActivity to page 0 through selectPage. SecondTabClickListener
 * does the same for page 1.
 */
package com.taldatec.beenews.activity;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {

    final MainActivity activity;

    FirstTabClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onClick(View view) {
        activity.selectPage(0);
    }
}
