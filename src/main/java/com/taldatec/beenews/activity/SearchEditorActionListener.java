/*
 * Starts a search from the keyboard.
 */
package com.taldatec.beenews.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchResultActivity activity;

	SearchEditorActionListener(SearchResultActivity t) {
		activity = t;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Either the IME search action or an Enter key event presses the search button; returning
		// false leaves the event unconsumed so default handling still runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) { // 虚拟键盘事件
			activity.searchButton.performClick();
		}
		return false;
	}
}
