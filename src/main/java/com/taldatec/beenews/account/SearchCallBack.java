/*
 * Callback for searchNews that logs the raw body and then forwards the reply through
 * dispatchResponse, using the search start offset as init so results can be matched to their page.
 */
package com.taldatec.beenews.account;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.taldatec.beenews.account.AccountSession.CategoryLoadListener;
import com.taldatec.beenews.log.Logger;

final class SearchCallBack implements AjaxCallBack {
    final int index;
    final CategoryLoadListener listener;

    SearchCallBack(int index, CategoryLoadListener listener) {
        this.index = index;
        this.listener = listener;
    }

    public boolean stop() {
        return false;
    }

    public void callBack(ResponseEntity r) {
        Logger.d("requestSearchData", r.getContentAsString());
        AccountSession.dispatchResponse(r, this.index, this.listener);
    }
}
