/*
 * Hands the phone-bind reply to saveUserInfo, so a successful bind replaces the stored user.
 */
package com.taldatec.beenews.account;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;

final class BindPhoneCallBack implements AjaxCallBack {
	@Override
	public boolean stop() {
		return false;
	}

	@Override
	public void callBack(ResponseEntity r) {
		AccountManager.saveUserInfo(r);
	}
}
