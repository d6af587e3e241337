/*
 * Logs the reply to syncData's subscribe-list post. Only when syncing was chosen does it reload
 * data afterwards.
 */
package com.taldatec.beenews.account;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.taldatec.beenews.log.Logger;

final class SubListSyncCallBack implements AjaxCallBack {
	final boolean syncEnabled;

	SubListSyncCallBack(boolean syncEnabled) {
		this.syncEnabled = syncEnabled;
	}

	@Override
	public boolean stop() {
		return false;
	}

	@Override
	public void callBack(ResponseEntity r) {
		Logger.info("Provider", "postSubListSync=" + r.toString());
		if (syncEnabled)
			AccountSession.reloadData();
	}
}
