/*
 * Pull-to-refresh handler for a CategoryFragment that stamps the last-updated label with the
 * current date and time.
 */
package com.taldatec.beenews.activity;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CategoryRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final CategoryFragment fragment;
	
	CategoryRefreshListener(CategoryFragment f){
		fragment = f;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

		String label = DateUtils.formatDateTime(
				fragment.activity.getBaseContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				label);

		// Only a pull from the top reloads, and it passes true to loadData so the stored list is
		// skipped.
		if (fragment.listView.isHeaderShown()) {
			fragment.loadData(true);
		}
	}

}
