/*
 * Action-sheet item handler that removes the entity held by its parent delete listener from
 * SubscribeManager.
 */
package com.taldatec.beenews.activity;

import android.widget.Toast;

import com.taldatec.beenews.R;
import com.taldatec.beenews.data.SubscribeManager;

import zhangphil.iosdialog.widget.ActionSheetDialog;

class CancelSubscribeListener implements  ActionSheetDialog.OnSheetItemClickListener{
	final SubscribeDeleteClickListener parent ;
	CancelSubscribeListener(SubscribeDeleteClickListener p){parent = p;}
	
	@Override
	public void onClick(int which) {
		// When removeSubscribe reports failure, a short toast with the
		// Subscribe_toast_pleaseSubOne text is shown; the context is reached through parent, its
		// adapter, fragment and activity.
		if (!SubscribeManager.getInstance().removeSubscribe(parent.entity)) {
			Toast.makeText(
					parent.adapter.fragment.activity.getApplicationContext(),
					R.string.Subscribe_toast_pleaseSubOne,
					Toast.LENGTH_SHORT).show();
		}
	}

}
