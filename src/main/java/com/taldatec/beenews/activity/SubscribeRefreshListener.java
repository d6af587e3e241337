/*
 * Pull listener for the subscribe list. Each pull writes the current date and time as the
 * last-updated label, then either reloads the search or releases the indicator.
 */
package com.taldatec.beenews.activity;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

//下拉刷新
class SubscribeRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
  final SubscribeFragment fragment;

  SubscribeRefreshListener(SubscribeFragment paramSubscribeFragment) {
    this.fragment = paramSubscribeFragment;
  }

  /**
   * A reload happens only when the pull came from the header.
   */
  public void onRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
    String str = DateUtils.formatDateTime(this.fragment.activity
        .getBaseContext(), System.currentTimeMillis(),
        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
    paramPullToRefreshBase.getLoadingLayoutProxy()
        .setLastUpdatedLabel(str);
    // Any other pull has to be released here, because no load follows to call onRefreshComplete.
    if (this.fragment.listView.isHeaderShown())
      this.fragment.loadData();
    else
      this.fragment.listView.onRefreshComplete();
  }
}
