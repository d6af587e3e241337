/*
 * Runs a search for a tapped history entry.
 */
package com.taldatec.beenews.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taldatec.beenews.adapter.SearchKeyword;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final SearchResultActivity activity;
	HistoryItemClickListener(SearchResultActivity t){
		activity = t;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView historyList = (ListView)parent;
		if(historyList != null){
			// The item is read as a SearchKeyword. Its text fills the search box and query, then
			// performClick reruns the normal search flow, which reads the query from the box
			// again.
			SearchKeyword kw = (SearchKeyword) historyList.getItemAtPosition(position);
			if(kw != null){
				activity.searchEdit.setText(kw.getText());
				activity.query = kw.getText();
				activity.searchButton.performClick();
			}
		}
	}

}
