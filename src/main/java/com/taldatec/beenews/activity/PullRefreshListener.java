/*
 * Handles a pull down on the subscription list: it stamps the header with the current date and
 * time and reloads the subscriptions.
 */
package com.taldatec.beenews.activity;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> { 
	final IconFragment owner;
	PullRefreshListener(IconFragment owner)  {
		this.owner = owner;
	}
    @Override
	public void onRefresh(PullToRefreshBase<ListView> arg0) {
		String label = DateUtils.formatDateTime(owner.activity.getBaseContext(),
				System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

		  arg0.getLoadingLayoutProxy()
				.setLastUpdatedLabel(label);
		// Reloads only when the list reports its header as shown.
		if (owner.listView.isHeaderShown()) {
			owner.loadSubscribes(); 
		 
		} 
	}
}
