/*
 * Pull listener for the search list. It stamps the loading layout with the current date and time,
 * then asks the fragment for the next page from its lastIndex cursor.
 */
package com.taldatec.beenews.activity;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchRefreshListener
  implements PullToRefreshBase.OnRefreshListener<ListView>
{
   final SearchNewsFragment fragment;

  SearchRefreshListener(SearchNewsFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase)
  {
    String str = DateUtils
      .formatDateTime(this.fragment.activity.getBaseContext(), System.currentTimeMillis(),
        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
    paramPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(str);
    // Only a pull from the end, where the header is not shown, loads more; parseNews later calls
    // onRefreshComplete.
    if (!this.fragment.listView.isHeaderShown()){
    	this.fragment.loadPage(this.fragment.lastIndex);
    } 
  }
}
