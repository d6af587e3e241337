/*
 * Runs a search: hides the history panel and keyboard, saves the term, and hands it to the result
 * fragments.
 */
package com.taldatec.beenews.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchButtonClickListener implements View.OnClickListener {
	final SearchResultActivity activity;

	SearchButtonClickListener(SearchResultActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// Focus moves to the button so the edit box no longer holds it;
		// SearchEditFocusChangeListener hides the results only when the box gains focus.
		activity.searchEdit.clearFocus();
		activity.searchButton.requestFocus();
		activity.setEmptyVisible(false);
		activity.historyLayout.setVisibility(View.GONE);
		activity.resultLayout.setVisibility(View.VISIBLE);

		InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity
				.getBaseContext().INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(),
				0);

		// 保存检索历史
		activity.saveSearchHistory();
		// Saving comes first so the reloaded adapter includes this search.
		activity.historyAdapter.loadSearchHistory();
		activity.historyAdapter.notifyDataSetChanged();

		activity.query = activity.searchEdit.getText().toString();

		// 更新检索结果
		activity.appFragment.setKeyword(activity.query);
		activity.contentFragment.setKeyword(activity.query);

		// Page 1 of the pager is selected after both fragments have received the keyword.
		activity.viewPager.setCurrentItem(1);
	}
}
