/*
 * On click, starts SettingActivity from MainActivity with a plain intent, with no extras, no
 * result request and no custom transition.
 */
package com.taldatec.beenews.activity;

import android.content.Intent;
import android.view.View;

class SettingClickListener implements View.OnClickListener {

    final MainActivity activity;

    SettingClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.activity, SettingActivity.class);
        activity.startActivity(intent);
    }
}
