/*
 * Opens CategoryActivity from the fragment's activity on a click, using the activity_show enter
 * and activity_no exit transitions.
 */
package com.taldatec.beenews.activity;

import android.content.Intent;
import android.view.View;

import com.taldatec.beenews.R;

class CategoryOpenListener implements View.OnClickListener {

    final NewsFragment fragment;

    CategoryOpenListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.fragment.activity, CategoryActivity.class);
        this.fragment.startActivity(intent);
        // overridePendingTransition has to follow startActivity to apply to this switch.
        fragment.activity.overridePendingTransition(R.anim.activity_show, R.anim.activity_no);
    }
}
