/*
 * Forwards the code-submission reply and the caller's listener to handleRegisterResponse, which
 * calls a non-null listener with a CODE_TWO bundle.
 */
package com.taldatec.beenews.account;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;

final class RegisterCallBack implements AjaxCallBack {
	final AccountSession.CategoryLoadListener callback;

	RegisterCallBack(AccountSession.CategoryLoadListener call) {
		this.callback = call;
	}

	@Override
	public boolean stop() {
		return false;
	}

	@Override
	public void callBack(ResponseEntity r) {
		AccountManager.handleRegisterResponse(r, callback);
	}

}
