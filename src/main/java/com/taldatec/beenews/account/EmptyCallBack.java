/*
 * Discards the reply; used where only the request matters, such as the login-time post after
 * saveUserInfo.
 */
package com.taldatec.beenews.account;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;

final class EmptyCallBack implements AjaxCallBack {
	@Override
	public boolean stop() {
		return false;
	}

	@Override
	public void callBack(ResponseEntity r) {
	}
}
