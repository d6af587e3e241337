/*
 * Keeps saved article details in the "detail_db" database and mirrors them in an in-memory list
 * that is loaded once, in the constructor. saveNews writes to both, and clearAll empties both. The
 * title lookups search only the in-memory list, so rows added to the database by other code stay
 * invisible until a new instance is built.
 */
package com.taldatec.beenews.data;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.taldatec.beenews.model.NewsEntity;

import java.util.ArrayList;
import java.util.List;

public class DetailDataManager {
    private volatile static DetailDataManager instance;
    List<NewsEntity> newsCache;
    final String dbName = "detail_db";
    private DbUtils db;

    public DetailDataManager() {
        db = Ioc.getIoc().getDb(null, dbName);
        // findAll may return null; saveNews and the two lookups replace a null list with an empty
        // one before using it.
        newsCache = db.findAll(Selector.from(NewsEntity.class));
    }

    public static DetailDataManager getInstance() {
        if (instance == null) {
            synchronized (DetailDataManager.class) {
                if (instance == null)
                    instance = new DetailDataManager();
            }
        }
        return instance;
    }

    public void clearAll() {
        if (db != null) {
            db.deleteAll(NewsEntity.class);
            if (newsCache != null) {
                newsCache.clear();
            }
        }
    }

    /**
     * The database write comes first; if it throws, the entity is never added to the cache.
     */
    public void saveNews(NewsEntity mNews) {
        if (newsCache == null) {
            newsCache = new ArrayList<NewsEntity>();
        }
        db.save(mNews);
        newsCache.add(mNews);
    }

    /**
     * Matches on title, case-insensitively; returns false when no
     * entry matches. An entry with a null title throws a NullPointerException.
     */
    public Boolean isWifiDownByTitle(String title) {
        if (newsCache == null) {
            newsCache = new ArrayList<NewsEntity>();
        }
        for (NewsEntity ne : newsCache) {
            if (ne.getTitle().equalsIgnoreCase(title)) {
                return ne.getIsWifiDown();
            }
        }
        return false;
    }

    /**
     * Returns the first case-insensitive title match, or null when none matches; an entry with a
     * null title throws, just as in isWifiDownByTitle.
     */
    public NewsEntity findNewsByTitle(String title) {
        if (newsCache == null) {
            newsCache = new ArrayList<NewsEntity>();
        }
        for (NewsEntity ne : newsCache) {
            if (ne.getTitle().equalsIgnoreCase(title)) {
                return ne;
            }
        }
        return null;
    }

    /**
     * Returns the live list, not a copy; it can be null if findAll returned null and no other
     * method has replaced it yet.
     */
    public List<NewsEntity> getNewsCache() {
        return newsCache;
    }


}
