package com.taldatec.beenews.activity;

import android.content.Intent;
import android.view.View;

import com.taldatec.beenews.R;

class CategoryOpenListener implements View.OnClickListener {

    final NewsFragment activity;

    CategoryOpenListener(NewsFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens CategoryActivity over the current screen, which is not finished.
        Intent intent = new Intent(this.activity.activity, CategoryActivity.class);
        this.activity.startActivity(intent);
        activity.activity.overridePendingTransition(R.anim.activity_show, R.anim.activity_no);
    }
}
