package com.taldatec.beenews.adapter;

import com.android.pc.ioc.internet.FastHttp;
import com.taldatec.beenews.log.Logger;
import com.taldatec.beenews.util.StringUtils;

/**
 * @说明： 获取网页数据的Runnable
 *
 */
 class FetchWebDataRunnable  implements Runnable {

    final DetailPagerAdapter adapter;

     FetchWebDataRunnable(DetailPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        try {
            String content = FastHttp.get(adapter.pageInfo).getContentAsString();
            Logger.log("WebPager", "entity.getContentAsString() " + content);
            if (!StringUtils.isEmpty(content)) {
                adapter.currentEntity.setWebData(content);
                adapter.handler.sendEmptyMessage(DetailPagerAdapter.MSG_LOAD_DATA);
            } else {
                adapter.handler.sendEmptyMessage(DetailPagerAdapter.MSG_LOAD_URL);
            }
        } catch (Exception e) {
            adapter.handler.sendEmptyMessage(DetailPagerAdapter.MSG_LOAD_URL);
        }
    }
}
