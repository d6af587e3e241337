/*
 * Downloads one article's detail data off the main thread and hands the result to the adapter's
 * handler. The constructor copies the entity, WebView and detail URL from the adapter, so it must
 * be created right after instantiateItem sets them. A non-empty body is stored on the entity and
 * sent as MSG_LOAD_DATA; an empty body or any exception sends MSG_LOAD_URL, so the page loads the
 * article's base URL instead.
 */
package com.taldatec.beenews.adapter;

import android.webkit.WebView;

import com.android.pc.ioc.internet.FastHttp;
import com.taldatec.beenews.log.Logger;
import com.taldatec.beenews.model.NewsEntity;
import com.taldatec.beenews.util.StringUtils;

/**
 * @说明： 获取网页数据的Runnable
 *
 */
 class FetchWebDataRunnable  implements Runnable {

    final DetailPagerAdapter adapter;
    // Taken from the page being built, so the result lands in that page and no other.
    final NewsEntity entity;
    final WebView webView;
    final String detailUrl;

     FetchWebDataRunnable(DetailPagerAdapter adapter) {
        this.adapter = adapter;
        entity = adapter.currentEntity;
        webView = adapter.webView;
        detailUrl = adapter.detailUrl;
    }

    @Override
    public void run() {
        try {
            String content = FastHttp.get(detailUrl).getContentAsString();
            Logger.log("WebPager", "entity.getContentAsString() " + content);
            if (!StringUtils.isEmpty(content)) {
                // Stored before posting, so buildHtml finds the data when dispatchMessage handles
                // the message.
                entity.setWebData(content);
                adapter.handler.obtainMessage(DetailPagerAdapter.MSG_LOAD_DATA, this).sendToTarget();
            } else {
                adapter.handler.obtainMessage(DetailPagerAdapter.MSG_LOAD_URL, this).sendToTarget();
            }
        } catch (Exception e) {
            adapter.handler.obtainMessage(DetailPagerAdapter.MSG_LOAD_URL, this).sendToTarget();
        }
    }
}
