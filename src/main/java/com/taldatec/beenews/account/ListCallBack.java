/*
 * Callback for requestAppIds that hands the raw response text under "data", with action CODE_BASE,
 * to the listener. When the response or its body is null, the listener is never called, unlike in
 * dispatchResponse.
 */
package com.taldatec.beenews.account;

import android.os.Bundle;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.taldatec.beenews.account.AccountSession.CategoryLoadListener;
import com.taldatec.beenews.config.BeeNewsConfig;

final class ListCallBack implements AjaxCallBack {
    final CategoryLoadListener listener;

    ListCallBack(CategoryLoadListener listener) {
        this.listener = listener;
    }

    public boolean stop() {
        return false;
    }

    public void callBack(ResponseEntity r) {
        String response;
        if (r != null && (response = r.getContentAsString()) != null) {
            Bundle data = AccountSession.createActionBundle(BeeNewsConfig.Code.CODE_BASE);
            data.putString("data", response);
            this.listener.onResult(data);
        }
    }
}
