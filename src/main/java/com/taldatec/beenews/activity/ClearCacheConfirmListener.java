/*
 * Confirm-button handler that posts a SettingPostRunnable to the activity's handler, which clears
 * the cache and then refreshes the shown size.
 */
package com.taldatec.beenews.activity;

import com.taldatec.beenews.ui.CommonDialog;

class ClearCacheConfirmListener implements CommonDialog.OnButtonClickListener{
	final SettingActivity activity;
	ClearCacheConfirmListener(SettingActivity a){
		activity = a;
	}
	@Override
	public void onButtonClick() {
		activity.handler.post(new SettingPostRunnable(this));
	}

}
