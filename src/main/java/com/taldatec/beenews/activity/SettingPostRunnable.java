/*
 * Runnable posted when cache clearing is confirmed.
 */
package com.taldatec.beenews.activity;

class SettingPostRunnable implements Runnable{
	final ClearCacheConfirmListener owner;
	SettingPostRunnable(ClearCacheConfirmListener o){
		owner = o;
	}
	@Override
	public void run() {
		// The cache is cleared before it is measured, so the shown size reflects the cleared
		// state.
		owner.activity.clearAllCache();
		owner.activity.updateCacheSize();
	}

}
