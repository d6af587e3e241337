/*
 * Closes the search screen, applying the activity_no and activity_out animations right after
 * finish.
 */
package com.taldatec.beenews.activity;

import android.view.View;

import com.taldatec.beenews.R;

class SearchCancelClickListener implements View.OnClickListener{
	final SearchResultActivity activity;
	SearchCancelClickListener(SearchResultActivity t){
		activity = t;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.activity_no, R.anim.activity_out);
	}

}
