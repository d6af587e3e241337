/*
 * Opens the category screen with custom enter and exit animations when the add tile of the
 * subscription grid is tapped; a long press does nothing.
 */
package com.taldatec.beenews.activity;

import android.content.Intent;

import com.taldatec.beenews.R;
import com.taldatec.beenews.ui.RadiusImageView;

class AddButtonListener implements RadiusImageView.OnIconClickListener {  
	final  IconFragment.SubscribeGridAdapter gridAdapter;
	AddButtonListener(IconFragment.SubscribeGridAdapter gridAdapter) {
		this.gridAdapter = gridAdapter;
	}
	@Override
	public void onClick() {
		Intent intent = new Intent(gridAdapter.fragment.activity, CategoryActivity.class);
		gridAdapter.fragment.activity.startActivity(intent);
		// Called right after startActivity so the custom transition applies to the activity just
		// started.
		gridAdapter.fragment.activity.overridePendingTransition(R.anim.activity_show, R.anim.activity_no);
				
	}
	@Override
	public void onLongClick() {

	}
}
