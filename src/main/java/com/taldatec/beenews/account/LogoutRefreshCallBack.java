/*
 * Clears the saved and in-memory user when the logout reply arrives, whatever the reply holds. It
 * then refreshes by device id, so saveUserInfo runs again for the signed-out state.
 */
package com.taldatec.beenews.account;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.taldatec.beenews.util.SettingsStore;

final class LogoutRefreshCallBack implements AjaxCallBack {
	@Override
	public boolean stop() {
		return false;
	}

	@Override
	public void callBack(ResponseEntity r) {
		SettingsStore.removeUserInfo(AccountSession.app.getApplicationContext(),
				"userinfo_new");
		AccountSession.app.setUser(null);
		AccountManager.refreshAccount();
	}
}
