/*
 * Opens DetailsActivity for a tapped favorite, passing its NewsEntity as the "news" extra and
 * playing the activity_show animation. The tap is ignored whenever TimeFormat.checkFastClick
 * returns true.
 */
package com.taldatec.beenews.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.util.TimeFormat;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {

    final FavoriteActivity activity;

    FavoriteItemClickListener(FavoriteActivity favoriteactivity) {
        activity = favoriteactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (!TimeFormat.checkFastClick()) {
            Intent intent = new Intent(activity.activity, DetailsActivity.class);
            // Positions are shifted by one, so position 1 maps to adapter item 0; position 0 is
            // clamped to item 0 as well.
            int j = i - 1;
            if (j < 0)
                j = 0;
            intent.putExtra("news", activity.adapter.getNews(j));
            activity.startActivity(intent);
            activity.activity.overridePendingTransition(R.anim.activity_show, R.anim.activity_no);
        }
    }
}
