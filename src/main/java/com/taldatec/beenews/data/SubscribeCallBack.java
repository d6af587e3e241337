/*
 * Hands the asynchronous subscription response to SubscribeManager.parseSubscribes;
 * fetchSubscribes passes it to NetworkUtils.
 */
package com.taldatec.beenews.data;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;

class SubscribeCallBack implements AjaxCallBack {
    final SubscribeManager manager;

    SubscribeCallBack(SubscribeManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean stop() {
        return false;
    }

    @Override
    public void callBack(ResponseEntity entity) {
        manager.parseSubscribes(entity);
    }
}
