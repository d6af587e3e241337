/*
 * Keeps the user's favorite articles as an in-memory list, with the newest additions at the front.
 * addFavorite and removeFavorite match entries by id and post event 1000 through EventManager only
 * when the list actually changes. syncFavorites sends a request through NetworkUtils, and
 * FavCallBack passes the reply to handleFavoriteResponse. That method rebuilds the whole list from
 * the server data and installs it without sending an event.
 */
package com.taldatec.beenews.data;

import android.app.Activity;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.internet.ResponseEntity;
import com.taldatec.beenews.base.EventManager;
import com.taldatec.beenews.log.Logger;
import com.taldatec.beenews.model.NewsEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavDataManager {
    String tag = "FavDataManager";
    private volatile static FavDataManager instance;

    private FavDataManager() {
        db = Ioc.getIoc().getDb(null, dbName);
    }

    public static FavDataManager getInstance() {
        if (instance == null) {
            synchronized (FavDataManager.class) {
                if (instance == null)
                    instance = new FavDataManager();
            }
        }
        return instance;
    }

    /*
     * 收藏的新闻文章
     */
    private ArrayList<NewsEntity> favorites = new ArrayList<NewsEntity>();

    public ArrayList<NewsEntity> getFavorites() {
        return favorites;
    }

    /**
     * A clone is inserted at index 0 instead of the caller's object. A second call with an id
     * already present does nothing and sends no event.
     */
    public void addFavorite(NewsEntity news) {
        boolean inserted = false;
        for (NewsEntity ne : favorites) {
            if (ne.getId().equals(news.getId())) {
                inserted = true;     //duplicate item found
                break;
            }
        }
        if (!inserted) {
            NewsEntity n = (NewsEntity)news.clone();
            favorites.add(0, n);
            EventManager.getInstance().sendMessage(1000);
        }
    }

    /**
     * Only the first entry with a matching id is removed. The break right after remove keeps the
     * for-each iterator from advancing over a modified list, which would throw
     * ConcurrentModificationException.
     */
    public void removeFavorite(NewsEntity news) {
        int i = 0;
        for (NewsEntity ne : favorites) {
            if (ne.getId().equals(news.getId())) {
                favorites.remove(i);
                EventManager.getInstance().sendMessage(1000);
                break;
            }
            i++;
        }
    }


    /**
     * Stores the caller's list itself; later changes to that list change the favorites.
     */
    public void setFavorites(ArrayList<NewsEntity> list) {
        this.favorites = list;
    }


    /**
     * While the list is empty or null, the answer falls back to the entity's own isFav flag, which
     * fillNewsEntity sets from the server's "fav" field. Once any favorite exists, only the list
     * decides.
     */
    public boolean isFavorite(Activity context, NewsEntity n) {
        ArrayList<NewsEntity> favorites = FavDataManager.getInstance()
                .getFavorites();
        if (favorites != null && favorites.size() > 0) {
            for (NewsEntity ne : favorites) {
                if (ne.getId().equals(n.getId())) {
                    return true;
                }
            }
            return false;
        } else {
            return n.getIsFav();
        }
    }

    /**
     * Returns at once; the list changes later, when the callback runs.
     */
    public void syncFavorites() {
        NetworkUtils.requestFavorites(new FavCallBack(this));
    }

    /**
     * Expects "data" to be an array of app objects, each carrying "appinfo" and a "datas" article
     * array. Each article is cloned from the app-level entity so it inherits the app fields, then
     * gets its own fields. The list is replaced only after the whole response parses; any
     * exception is logged and leaves the old list in place.
     */
    void handleFavoriteResponse(ResponseEntity response) {
        try {
            String result = response.getContentAsString();
            JSONObject jsonObject1 = new JSONObject(result);
            if (NetworkUtils.isResponseOk(jsonObject1)) {
                ArrayList<NewsEntity> news = new ArrayList<NewsEntity>();
                JSONArray jsonArray = jsonObject1.getJSONArray("data");
                int arrayLen = jsonArray.length();

                for (int i = 0; i < arrayLen; i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    NewsEntity ne = new NewsEntity();
                    NewsDataManager.fillAppInfo(ne, obj);
                    if (obj != null) {
                        JSONArray dataArray = obj.getJSONArray("datas");
                        int dataLen = dataArray.length();
                        for (int j = 0; j < dataLen; j++) {
                            NewsEntity n = (NewsEntity) ne.clone();
                            JSONObject data = dataArray.getJSONObject(j);
                            NewsDataManager.fillNewsEntity(n, data);
                            news.add(n);
                        }
                    }
                }
                setFavorites(news);
            }
        } catch (Exception e) {
            Logger.logException(tag, "获取收藏数据出错", e);
        }
    }


    /* store service */
    private DbUtils db;
    final String dbName = "bee_data_fav";

}
