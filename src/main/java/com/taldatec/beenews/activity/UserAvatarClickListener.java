/*
 * Avatar click handler that holds a SettingActivity; its onClick takes no action.
 */
package com.taldatec.beenews.activity;

import android.view.View;

class UserAvatarClickListener implements View.OnClickListener {
	final SettingActivity activity;

	UserAvatarClickListener(SettingActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
	}

}
