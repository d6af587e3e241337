/*
 * Pull-to-refresh handler for a SingleAppActivity that stamps the update time and requests a page
 * of news for its one app.
 */
package com.taldatec.beenews.activity;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.taldatec.beenews.account.AccountSession;

import java.util.ArrayList;

class SingleAppRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{

	final SingleAppActivity activity;
	
	SingleAppRefreshListener(SingleAppActivity a){
		activity = a;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(
				activity.getBaseContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				label);

		// A pull from the top asks for the page starting at 0, and a pull from the bottom passes
		// the activity's minNewsId instead. Both wrap the head entity's app id in a one-element
		// list and make the activity the callback.
		if (activity.listView.isHeaderShown()) {
			
			ArrayList<Integer> appids = new ArrayList<Integer>();
			appids.add(activity.headEntity.getAppid());
			AccountSession.requestPage(appids, 0, activity);
		} else {
			ArrayList<Integer> appids = new ArrayList<Integer>();
			appids.add(activity.headEntity.getAppid());
			AccountSession.requestPage(appids, activity.minNewsId, activity);
		}
	}

}
