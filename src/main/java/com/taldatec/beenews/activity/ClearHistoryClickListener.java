/*
 * Clears the saved search history.
 */
package com.taldatec.beenews.activity;

import android.view.View;

import com.taldatec.beenews.base.App;

class ClearHistoryClickListener implements View.OnClickListener{
	final SearchResultActivity activity;
	ClearHistoryClickListener(SearchResultActivity t){
		activity = t;
	}

	@Override
	public void onClick(View v) {
		// Overwrites the SEARCH_HISTORY preference before the adapter reloads from it, so the
		// reload sees the cleared value; the history panel is then hidden.
		App.savePref("SEARCH_HISTORY", "");
		activity.historyAdapter.loadSearchHistory();
		activity.historyAdapter.notifyDataSetChanged();
		activity.historyLayout.setVisibility(View.GONE);
	}

}
