/*
 * Handles a pull on the news list. It stamps the loading layout with the current date and time as
 * the last update, then asks NewsDataManager to refresh.
 */
package com.taldatec.beenews.activity;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.taldatec.beenews.data.NewsDataManager;

class NewsPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final NewsFragment fragment;

    NewsPullRefreshListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(fragment.activity.getBaseContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE |
                        DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // If the header is showing, the pull came from the top and true is passed; any other pull,
        // such as one from the bottom, passes false.
        if (fragment.listView.isHeaderShown()) {
            NewsDataManager.getInstance().refreshNews(true);
        } else {
            NewsDataManager.getInstance().refreshNews(false);
        }
    }
}
