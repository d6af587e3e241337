/*
 * Click handler that switches MainActivity to page 1 through selectPage, the counterpart of
 * FirstTabClickListener's page 0.
 */
package com.taldatec.beenews.activity;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {

    final MainActivity activity;

    SecondTabClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onClick(View view) {
        activity.selectPage(1);
    }
}
