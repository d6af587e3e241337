/*
 * Remove-button handler that asks for confirmation before unsubscribing.
 */
package com.taldatec.beenews.activity;

import android.view.View;

import com.taldatec.beenews.R;
import com.taldatec.beenews.data.SubscribeManager;
import com.taldatec.beenews.model.SubscribeEntity;

import zhangphil.iosdialog.widget.ActionSheetDialog;

class SubscribeDeleteClickListener implements View.OnClickListener {
	final CategoryFragment.SubscribeAdapter adapter;
	final SubscribeEntity entity;
	SubscribeDeleteClickListener(CategoryFragment.SubscribeAdapter a,SubscribeEntity se){
		adapter = a;
		entity = se;
	}
	@Override
	public void onClick(View v) {

		boolean sub = (SubscribeManager.getInstance()
				.isSubscribed(entity.getSubAppid()));

		// Only a subscribed entity gets the sheet. Its title fills followings_opr with the name,
		// it closes on back or an outside touch, and its one red item hands this listener to
		// CancelSubscribeListener, which does the removal.
		if (sub) { // remove subscribe
			new ActionSheetDialog(adapter.fragment.activity).builder()
					.setTitle(String.format(adapter.fragment.activity.getResources().getString(R.string.followings_opr),
							entity.getSubName()))
					.setCancelable(true).setCanceledOnTouchOutside(true)
					.addSheetItem(adapter.fragment.activity.getResources().getString(R.string.followings_cancel), ActionSheetDialog.SheetItemColor.Red, new CancelSubscribeListener(this)).show();
		}
	}
}
