/*
 * Its stop always returns false. Each reply, null or not, goes to dispatchResponse, which calls
 * the listener exactly once with either the body or result false.
 */
package com.taldatec.beenews.account;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.taldatec.beenews.account.AccountSession.CategoryLoadListener;

/**
 * Used by requestCategoryApps. Forwards the response through dispatchResponse with init 0.
 */
final class StringResultCallBack implements AjaxCallBack {
    final CategoryLoadListener listener;

    StringResultCallBack(CategoryLoadListener listener) {
        this.listener = listener;
    }

    public boolean stop() {
        return false;
    }

    public void callBack(ResponseEntity r) {
        AccountSession.dispatchResponse(r, 0, this.listener);
    }
}
