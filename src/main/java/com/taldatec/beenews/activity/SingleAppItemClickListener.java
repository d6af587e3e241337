/*
 * Opens DetailsActivity for a tapped news row of a SingleAppActivity.
 */
package com.taldatec.beenews.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SingleAppItemClickListener implements AdapterView.OnItemClickListener {

	final SingleAppActivity activity;
	
	SingleAppItemClickListener(SingleAppActivity a){
		activity = a;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity.getBaseContext(),
				DetailsActivity.class);

		// position 0 is the pull-to-refresh header
		if (0 != position) {
			// Adapter indexes are one less than list positions, so tapping position 3 marks and
			// opens item 2. Message 1004 goes to the handler after marking, and the header row
			// opens nothing.
			activity.adapter.markRead(position - 1);
			activity.handler.sendEmptyMessage(1004);
			intent.putExtra("news", activity.adapter.getNews(position - 1));
			intent.putExtra("from", "SingleAppActivity");
			activity.startActivity(intent);
		}
	}

}
