/*
 * Callback for postSubList that stops nothing and only logs the server's response to the
 * subscription-id upload.
 */
package com.taldatec.beenews.account;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.taldatec.beenews.log.Logger;

final class SubListCallBack implements AjaxCallBack {
    SubListCallBack() {
    }

    public boolean stop() {
        return false;
    }

    public void callBack(ResponseEntity r) {
        Logger.i("Provider", "postSubList=" + r.toString());
    }
}
