/*
 * Runnable that asks its SettingActivity to recompute and show the cache size when it runs.
 */
package com.taldatec.beenews.activity;

class CacheSizeTask implements Runnable{
	final SettingActivity activity;
	CacheSizeTask(SettingActivity a){
		activity = a;
	}

	@Override
	public void run() {
		activity.updateCacheSize();
	}

}
