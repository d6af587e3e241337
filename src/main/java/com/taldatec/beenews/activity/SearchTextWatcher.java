/*
 * After each edit of the search box, filters the history list by the current text and shows the
 * clear button only while text is present. It then asks the activity to refresh the history area's
 * visibility.
 */
package com.taldatec.beenews.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	final SearchResultActivity activity;

	SearchTextWatcher(SearchResultActivity t) {
		activity = t;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.historyAdapter.filterKeywords(s);
		activity.clearWordButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
		activity.refreshHistoryVisibility();
	}
}
