/*
 * Only logs the reply to the favorite-list post made by syncData; nothing else waits on it.
 */
package com.taldatec.beenews.account;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.taldatec.beenews.log.Logger;

final class FavListSyncCallBack implements AjaxCallBack {
	@Override
	public boolean stop() {
		return false;
	}

	@Override
	public void callBack(ResponseEntity r) {
		Logger.info("Provider", "postFavListSync=" + r.toString());
	}
}
