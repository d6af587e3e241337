/*
 * Handler for the theme switch.
 */
package com.taldatec.beenews.activity;

import android.widget.CompoundButton;

import com.taldatec.beenews.base.BaseActivity;

class ThemeSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;
	ThemeSwitchListener(SettingActivity a){
		activity = a;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Toggles only when the switch disagrees with the static BaseActivity.nightMode, so a
		// change that already matches the current theme does nothing.
		if (isChecked != BaseActivity.nightMode) {
			activity.toggleTheme();
		}
	}

}
