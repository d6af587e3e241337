package com.taldatec.beenews.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.util.TimeFormat;

class DetailsOpenListener implements AdapterView.OnItemClickListener {

    final NewsFragment fragment;

    DetailsOpenListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Rapid repeat clicks are ignored.
        if (TimeFormat.checkFastClick()) {
            return;
        }
        Intent intent = new Intent(this.fragment.activity, DetailsActivity.class);
        // the list has a header row, so item positions start at 1
        int pos = position - 1;
        if (pos < 0) {
            pos = 0;
        }

        // The news is read before markRead marks that row read; the intent carries the clicked
        // item.
        intent.putExtra("news", this.fragment.adapter.getNews(pos));
        this.fragment.adapter.markRead(pos);

        this.fragment.handler.sendEmptyMessage(NewsFragment.REQUEST_READ_NEW);
        this.fragment.startActivity(intent);
        fragment.activity.overridePendingTransition(R.anim.activity_show, R.anim.activity_no);
    }
}
