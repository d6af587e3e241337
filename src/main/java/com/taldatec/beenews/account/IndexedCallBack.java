/*
 * Callback for requestPage that keeps the requested start offset and passes it to dispatchResponse
 * as init, so each reply is tagged with its page.
 */
package com.taldatec.beenews.account;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.taldatec.beenews.account.AccountSession.CategoryLoadListener;

final class IndexedCallBack implements AjaxCallBack {
    final int index;
    final CategoryLoadListener listener;

    IndexedCallBack(int index, CategoryLoadListener listener) {
        this.index = index;
        this.listener = listener;
    }

    public boolean stop() {
        return false;
    }

    public void callBack(ResponseEntity r) {
        AccountSession.dispatchResponse(r, this.index, this.listener);
    }
}
