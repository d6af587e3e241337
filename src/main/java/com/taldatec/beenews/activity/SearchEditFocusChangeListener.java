/*
 * When the search box gains focus, the results are hidden and the history panel's visibility is
 * checked again; losing focus changes nothing.
 */
package com.taldatec.beenews.activity;

import android.view.View;

class SearchEditFocusChangeListener implements View.OnFocusChangeListener {
	final SearchResultActivity activity;

	SearchEditFocusChangeListener(SearchResultActivity t) {
		activity = t;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.resultLayout.setVisibility(View.GONE);
			// 显示检索历史
			activity.refreshHistoryVisibility();
		}
	}

}
