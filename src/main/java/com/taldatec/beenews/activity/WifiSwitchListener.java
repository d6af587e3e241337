/*
 * Handler for the Wi-Fi mode switch.
 */
package com.taldatec.beenews.activity;

import android.widget.CompoundButton;

import com.taldatec.beenews.util.SettingsStore;

class WifiSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;
	WifiSwitchListener(SettingActivity a){
		activity = a;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		boolean ischeck = SettingsStore.isWifiMode(activity.context);
		// The stored wifi mode is written only when it differs from the new switch state, and
		// wifi_model_switch is then set to match.
		if (isChecked != ischeck) {
			SettingsStore.setWifiMode(activity.context,isChecked);
			activity.wifi_model_switch.setChecked(isChecked);
		}
	}

}
