/*
 * Maintains the news feed as an in-memory list backed by the "bee_data" database. The constructor
 * loads stored rows sorted newest crawl time first, and refreshNews runs a RefreshRunnable on a
 * new thread. parseNewsJson turns a response into entities, copying each app's info into every
 * article through fillAppInfo and then fillNewsEntity. It skips ids already listed, sorts with
 * MarkComparator, and passes the batch to saveNews. saveNews updates the list, hands the batch to
 * PreLoadManager and writes it to the database. fillAppInfo and fillNewsEntity are static and are
 * also used by FavDataManager.
 */
package com.taldatec.beenews.data;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.taldatec.beenews.log.Logger;
import com.taldatec.beenews.model.NewsEntity;
import com.taldatec.beenews.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDataManager {
    String tag = "NewsDataManager";

    private volatile static NewsDataManager instance;

    /**
     * Instance field initializers, including newsList and dbName, run before this body, so the
     * sorted copy assigned here is kept. When findAll returns null, newsList stays as the empty
     * list from its initializer.
     */
    private NewsDataManager() {
        db = Ioc.getIoc().getDb(null, dbName);
        List<NewsEntity> news = db.findAll(Selector.from(NewsEntity.class));
        if (news != null) {
            ArrayList<NewsEntity> sortedNews = new ArrayList<NewsEntity>(news);
            Collections.sort(sortedNews, new CrawlTimeComparator(this));
            newsList = sortedNews;
        }
    }

    public static NewsDataManager getInstance() {
        if (instance == null) {
            synchronized (NewsDataManager.class) {
                if (instance == null)
                    instance = new NewsDataManager();
            }
        }
        return instance;
    }

    public final static int PAGE_SIZE = 3;

    /*
     * dataId range
     */
    int minDataId = 0, lastDataId = -1;

    private ArrayList<NewsEntity> newsList = new ArrayList<NewsEntity>();

    public ArrayList<NewsEntity> getNewsList() {
        return newsList;
    }

    /**
     * With newer true the batch replaces the list's contents; with false it is appended. The
     * database is never cleared here, so every batch adds rows. A PreLoadManager failure does not
     * stop the database save, because each step has its own try block.
     */
    public void saveNews(ArrayList<NewsEntity> newEntities, boolean newer) {
        if (newer) {
            newsList.clear();
        }
        newsList.addAll(newEntities);

        try {
            PreLoadManager.getInstance().addNewsList(newEntities);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            db.saveAll(newEntities);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the stored rows; newsList in memory is left as it is.
     */
    public void clearNews() {
        if (db != null) {
            db.deleteAll(NewsEntity.class);
        }
    }

    public static int defaultUid = 10000;

    // Loads the news on a background thread
    public void refreshNews(boolean fetchLastNews) {
        // Does not wait for the thread, so any results arrive after this method returns.
        RefreshRunnable rr = new RefreshRunnable(this, fetchLastNews);
        Thread t = new Thread(rr);
        t.start();
    }


    /**
     * Returns true only when at least one new article was found and no JSON error occurred.
     */
    boolean parseNewsJson(String result, boolean fetchLastNews) {
        boolean hasNewNews = false;

        try {

            JSONObject jsonObject1 = new JSONObject(result);

            if (!NetworkUtils.isResponseOk(jsonObject1)) {
                return hasNewNews;
            }

            JSONArray jsonArray1 = jsonObject1.getJSONArray("data");
            ArrayList<NewsEntity> appointed = new ArrayList<NewsEntity>();

            ArrayList<NewsEntity> existing;
            // When fetching the latest news there is nothing to check for duplicates, because
            // saveNews will clear the list. Otherwise a shallow copy of newsList is scanned, so
            // the loop reads a fixed snapshot even if the list changes meanwhile.
            if (fetchLastNews) {
                existing = new ArrayList<NewsEntity>();
            } else {
                existing = (ArrayList<NewsEntity>) newsList.clone();
            }

            int arrayLen = jsonArray1.length();

            for (int i = 0; i < arrayLen; i++) {
                JSONObject obj = jsonArray1.getJSONObject(i);
                Logger.logDebug("readNewsWebData", obj.toString());

                NewsEntity ne = new NewsEntity();

                fillAppInfo(ne, obj);

                JSONArray dataArray = obj.getJSONArray("datas");
                int dataLen = dataArray.length();

                for (int j = 0; j < dataLen; j++) {
                    JSONObject data = dataArray.getJSONObject(j);
                    boolean duplicated = false;
                    for (NewsEntity e : existing) {
                        if (e.getId().equals(data.getInt("dataId"))) {
                            duplicated = true;
                            break;
                        }
                    }
                    if (duplicated) {
                        continue;
                    }

                    // Example: the first new id of 500 sets minDataId to 500, a later 480 lowers
                    // it to 480, and 520 leaves it alone. A real dataId of 0 cannot be told apart
                    // from unset.
                    if (minDataId == 0) {
                        minDataId = data.getInt("dataId");
                    } else {
                        if (data.getInt("dataId") < minDataId) {
                            minDataId = data.getInt("dataId");
                        }
                    }

                    // Cloning gives each article the app fields that fillAppInfo set once per app.
                    // The mark is the app's index i in the response, which is what MarkComparator
                    // is handed below.
                    NewsEntity n = (NewsEntity) ne.clone();
                    fillNewsEntity(n, data);
                    n.setMark(i);

                    appointed.add(n);
                    hasNewNews = true;
                }
            } // for app

            Collections.sort(appointed, new MarkComparator());
            // Locks the instance so concurrent parseNewsJson calls update newsList one at a time;
            // getNewsList readers do not take this lock.
            synchronized (this) {
                saveNews(appointed, fetchLastNews);
            }


        } catch (JSONException e) {

            Logger.logError("MainActivity", "postEx newsList crach " + e.getStackTrace());
            e.printStackTrace();
            // Nothing from this response is saved, not even articles already parsed, because
            // saveNews is reached only after the loop.
            return false;

        }
        return hasNewNews;
    }

    /**
     * Returns true only when an "appinfo" object exists and every present field reads without
     * error. Without appinfo, ne is left untouched and the result is false. After an exception,
     * fields set before the failure remain set. appName fills both appname and source, and
     * description goes into comment.
     */
    public static boolean fillAppInfo(NewsEntity ne, JSONObject obj) {
        try {
            if (obj.has("appinfo")) {
                JSONObject appinfo = obj.getJSONObject("appinfo");
                if (appinfo != null) {
                    if (appinfo.has("appId")) {
                        ne.setAppid(appinfo.getInt("appId"));
                    }
                    if (appinfo.has("appIcon")) {
                        String appIcon = appinfo.getString("appIcon");
                        // The same single icon URL that parseSubscribes blanks is stored as an
                        // empty string here.
                        if (appIcon.equals("http://a4.mzstatic.com/us/r30/Purple6/v4/8f/c9/61/8fc961d3-8867-0b14-d6e2-155f4485e2b0/icon175x175.jpeg")) {
                            appIcon = "";
                        }
                        ne.setAppicon(appIcon);
                    }
                    if (appinfo.has("packageName")) {
                        ne.setPackname(appinfo.getString("packageName"));
                    }
                    if (appinfo.has("appName")) {
                        ne.setAppname(appinfo.getString("appName"));
                        ne.setSource(appinfo.getString("appName"));
                    }
                    if (appinfo.has("downloadUrl")) {
                        ne.setDownloadUrl(appinfo.getString("downloadUrl"));
                    }
                    if (appinfo.has("isSub")) {
                        ne.setIsSub(appinfo.getBoolean("isSub"));
                    }
                    if (appinfo.has("description")) {
                        ne.setComment(appinfo.getString("description"));
                    }
                    return true;
                }
            }

        } catch (Exception e) {
            Logger.logException("readNewsWebDataBase", "", e);
        }
        return false;
    }

    /**
     * dataId fills both id and newsId. The status fields are reset to fixed defaults on every call
     * (not collected, interested, unread, category 1), overwriting whatever the clone carried. A
     * present appId replaces the one fillAppInfo set. Returns false for a null entity or a JSON
     * error, and fields set before an error stay set.
     */
    public static boolean fillNewsEntity(NewsEntity ne, JSONObject data) {
        boolean result = false;
        try {
            if (ne != null) {
                if (data.has("dataId")) {
                    ne.setId(data.getInt("dataId"));
                    ne.setNewsId(data.getInt("dataId"));
                }
                ne.setCollectStatus(false);
                ne.setInterestedStatus(true);
                ne.setReadStatus(false);
                ne.setNewsCategoryId(1);

                if (data.has("domain")) {
                    ne.setSource_url(data.getString("domain"));
                }
                if (data.has("appId")) {
                    ne.setAppid(data.getInt("appId"));
                }
                if (data.has("originalUrl")) {
                    ne.setBase_url(data.getString("originalUrl")); // link url
                }
                if (data.has("detailPageUrl")) {
                    ne.setUrl(data.getString("detailPageUrl")); // detail page
                    // url
                }
                if (data.has("title")) {
                    ne.setTitle(data.getString("title"));
                }
                if (data.has("imgHeight")) {
                    ne.setImgHeight(data.getInt("imgHeight"));
                }
                if (data.has("imageWidth")) {
                    ne.setImgWidth(data.getInt("imageWidth"));
                }
                if (data.has("imageUrl")) {
                    String imageUrl = data.getString("imageUrl");
                    // An empty image URL leaves picOne and picList unchanged, so the entity keeps
                    // any values it already had.
                    if (!StringUtils.isEmpty(imageUrl)) {
                        List<String> picList = new ArrayList<String>();
                        picList.add(imageUrl);
                        ne.setPicOne(imageUrl);
                        ne.setPicList(picList);
                    }
                }
                if (data.has("fav")) {
                    ne.setIsFav(data.getBoolean("fav"));
                }
                ne.setReadStatus(false);
                if (data.has("summary")) {
                    ne.setSummary(data.getString("summary"));
                }
                if (data.has("crawlTime")) {
                    ne.setCrawlTime(data.getLong("crawlTime"));
                }
                if (data.has("publishTime")) {
                    ne.setPublishTime(data.getLong("publishTime"));
                }
                if (data.has("dataCategory")) {
                    ne.setDataCategory(data.getInt("dataCategory"));
                }
                result = true;
            }
        } catch (JSONException e) {
            Logger.logError("MainActivity", "toSaveData crach " + data.toString());
            Logger.logError("MainActivity", "toSaveData crach " + e.getStackTrace());
            e.printStackTrace();
        }
        return result;
    }

    /* store service */
    private DbUtils db;
    /**
     * Read by the constructor, which sees it set because field initializers run before the
     * constructor body.
     */
    final String dbName = "bee_data";

}
