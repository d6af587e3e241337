/*
 * Receives one app's news and keeps it in newsList, which the NewsListAdapter draws. onCreate
 * fills the list and minNewsId from the intent or the cache and, outside wifi mode, asks
 * AccountSession for the first page. onResult runs parseNewsList on the returned JSON and posts
 * 8005, 8003 or 8004 to the handler. handleMessage then ends the pull-to-refresh spinner and
 * redraws the list. The parsing and the redraw share newsList, headEntity and minNewsId.
 */
package com.taldatec.beenews.activity;

import android.os.Bundle;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.taldatec.beenews.R;
import com.taldatec.beenews.adapter.NewsListAdapter;
import com.taldatec.beenews.base.BaseActivity;
import com.taldatec.beenews.data.DetailDataManager;
import com.taldatec.beenews.data.NetworkUtils;
import com.taldatec.beenews.data.NewsDataManager;
import com.taldatec.beenews.log.Logger;
import com.taldatec.beenews.model.NewsEntity;
import com.taldatec.beenews.model.NewsHeadEntity;
import com.taldatec.beenews.account.AccountSession;
import com.taldatec.beenews.ui.PullToRefreshListEx;
import com.taldatec.beenews.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the news of one app. Normally the list comes from the "headEntity" intent extra and
 * supports pull-to-refresh and paging through AccountSession. When "isWifiMode" is true it shows
 * the DetailDataManager cache with no refresh set up.
 */
public class SingleAppActivity extends BaseActivity implements AccountSession.CategoryLoadListener {


    PullToRefreshListEx listView;
    NewsListAdapter adapter;
    NewsHeadEntity headEntity;
    /**
     * Smallest news id seen so far, with 0 meaning none yet; for ids 42, 37 and 50 it ends at 37.
     */
    int minNewsId = 0;
    ArrayList<NewsEntity> newsList = new ArrayList<NewsEntity>();
    /**
     * Read once in onCreate from the isWifiMode extra; it picks the data source and whether
     * refresh is set up.
     */
    boolean wifiMode = false;

    @Override
    protected void onDestroy() {
        // The null check covers an onCreate that ended before the adapter was made; the handler is
        // unregistered before super.onDestroy runs.
        if (adapter != null)
            adapter.unregisterHandler();
        super.onDestroy();
    }

    /**
     * 消息处理
     */
    @Override
    protected void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1004:
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
            // request failed or nothing new was parsed
            case 8004:
                listView.onRefreshComplete();
                break;
            // new items were parsed (8005 after a refresh, 8003 after loading more)
            case 8005:
            case 8003:
                // The spinner is ended and the existing adapter is told the data changed; a new
                // adapter is made only if none exists yet.
                if (newsList != null) {
                    listView.onRefreshComplete();
                    if (adapter == null) {
                        adapter = new NewsListAdapter(this, newsList);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_no, R.anim.activity_close);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_app);

        listView = (PullToRefreshListEx) findViewById(R.id.mListView);
        listView.setOnItemClickListener(new SingleAppItemClickListener(this));

        wifiMode = getIntent().getBooleanExtra("isWifiMode", false);
        Logger.info("1111111", "" + wifiMode);

        if (wifiMode == false) {
            headEntity = (NewsHeadEntity) getIntent().getSerializableExtra("headEntity");
            setTitleText(headEntity.getAppname());
            newsList = headEntity.getNewsList();

            // Null entries are skipped; the loop leaves minNewsId at the lowest id in the passed
            // list.
            for (NewsEntity item : newsList) {
                if (item == null)
                    continue;
                if (minNewsId == 0 || item.getId() < minNewsId) {
                    minNewsId = item.getId();
                }
            }

            // set listview.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOverScrollMode(PullToRefreshBase.OVER_SCROLL_ALWAYS);
            listView.setAutoRefresh(listView, 5);
            listView.setLoadListener(new SingleAppCallback(this));
            // getLoadingLayoutProxy(false, true) selects only the end loading layout, so these
            // labels change the bottom pull and leave the top one as it is.
            listView.getLoadingLayoutProxy(false, true).setPullLabel(
                    getResources().getString(R.string.pull_to_refresh_pull_label));
            listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                    getResources().getString(R.string.pull_to_refresh_refreshing_label));
            listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                    getResources().getString(R.string.pull_to_refresh_release_label));
            listView.setOnRefreshListener(new SingleAppRefreshListener(this));

            ArrayList<Integer> appIds = new ArrayList<Integer>();
            appIds.add(headEntity.getAppid());
            // Requests this one app's news starting at 0; AccountSession answers through onResult
            // on this activity.
            AccountSession.requestPage(appIds, 0, this);

        } else {
            DetailDataManager dataManager = DetailDataManager.getInstance();
            // Wifi mode takes the list straight from DetailDataManager's cache and leaves
            // headEntity null and minNewsId at 0.
            newsList = (ArrayList<NewsEntity>) dataManager.getNewsCache();
        }

        // setadapter
        adapter = new NewsListAdapter(this, newsList);
        // Both branches reach this point with newsList chosen, and handleMessage later only calls
        // notifyDataSetChanged on this adapter.
        listView.setAdapter(adapter);
    }

    /**
     * Returns true only when at least one entry was added. It returns false for a null response, a
     * response that fails isResponseOk, a response whose items are all already in newsList, or a
     * JSON error. Example: with ids 10 and 11 in newsList and 11 and 12 in the response, only 12
     * is added and the result is true.
     */
    private boolean parseNewsList(String response, boolean refresh) {
        boolean updated = false;
        if (response != null) {
            JSONObject jObject = null;
            try {
                jObject = new JSONObject(response);
                if (!NetworkUtils.isResponseOk(jObject)) {
                    return updated;
                }
                JSONArray jArray = null;
                // On a refresh the list is cleared only after the response passes isResponseOk, so
                // a failed reply keeps the old items; a missing data array after the clear still
                // leaves it empty.
                if (refresh) {
                    newsList.clear();
                }
                jArray = jObject.getJSONArray("data");
                int count = jArray.length();
                for (int i = 0; i < count; i++) {
                    jObject = jArray.getJSONObject(i);

                    NewsEntity baseItem = new NewsEntity();
                    // App-level fields are filled once into baseItem, and each entry in datas gets
                    // its own clone of them before its own fields are added.
                    NewsDataManager.fillAppInfo(baseItem, jObject);
                    JSONArray slideArray = jObject.getJSONArray("datas");
                    int slidCount = slideArray.length();
                    for (int j = 0; j < slidCount; ++j) {
                        jObject = slideArray.getJSONObject(j);
                        NewsEntity item = (NewsEntity) baseItem.clone();
                        boolean find = false;
                        // A linear scan of newsList by dataId keeps an entry that is already shown
                        // from being added twice.
                        for (NewsEntity item1 : newsList) {
                            if (item1 == null)
                                continue;
                            if (item1.getId().equals(jObject.getInt("dataId"))) {
                                find = true;
                                break;
                            }
                        }
                        if (!find) {
                            if (minNewsId == 0 || jObject.getInt("dataId") < minNewsId) {
                                minNewsId = jObject.getInt("dataId");
                            }
                            NewsDataManager.fillNewsEntity(item, jObject);
                            // The mark is the index i of the app record in the data array that the
                            // entry came from.
                            item.setMark(i);
                            headEntity.AddNews(item);
                            if (i == 0 && j == 0
                                    && !StringUtils.isEmpty(headEntity.getDownloadUrl())) {
                                headEntity.setDownloadUrl(item.getDownloadUrl());
                            }
                            updated = true;
                        }
                    }
                }
            } catch (JSONException e) {
                Logger.error("SingleAppActivity", "postEx newsList crach " + e.getStackTrace());
                e.printStackTrace();
                // Any JSON error returns false, even if some entries were added before it.
                updated = false;
            }
        }
        return updated;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onResult(Bundle result) {
        // No message is posted when result is missing, or when it is true but data is missing.
        if (result.containsKey("result")) {
            if (result.getBoolean("result")) {
                if (result.containsKey("data")) {
                    String response = result.getString("data");
                    int init = result.getInt("init");
                    // An init of 0 marks the reply as a refresh, which clears the list and posts
                    // 8005; any other value appends and posts 8003.
                    boolean refresh = (init == 0);
                    Logger.info("SingleAppActivity", "onCallBack " + response);

                    if (parseNewsList(response, refresh)) {
                        synchronized (this) {
                            handler.sendEmptyMessage(refresh ? 8005 : 8003);
                        }
                    } else {
                        handler.sendEmptyMessage(8004);
                    }
                }
            } else
                handler.sendEmptyMessage(8004);
        }
    }
}
