/*
 * Forwards each message to DetailPagerAdapter.dispatchMessage on the thread whose Looper it was
 * created on, then to Handler's default handling.
 */
package com.taldatec.beenews.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * @说明： 将收到的消息转交给DetailPagerAdapter处理
 */
 class PagerMessageHandler extends Handler {
    final DetailPagerAdapter adapter;

     PagerMessageHandler(DetailPagerAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        adapter.dispatchMessage(msg);
        super.handleMessage(msg);
    }
}
