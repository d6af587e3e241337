/*
 * Empties the search box, returns focus to it, and lets the activity decide again whether the
 * history panel should show.
 */
package com.taldatec.beenews.activity;

import android.view.View;

class ClearWordClickListener implements View.OnClickListener {
	final SearchResultActivity activity;

	ClearWordClickListener(SearchResultActivity t) {
		activity = t;
	}

	@Override
	public void onClick(View v) {
		activity.searchEdit.setText("");
		activity.searchEdit.requestFocus();
		activity.refreshHistoryVisibility();
	}

}
