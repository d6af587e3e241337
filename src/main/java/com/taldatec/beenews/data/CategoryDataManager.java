/*
 * Turns category and per-category subscription JSON responses into entity lists, stores them in a
 * local SQLite database through an ioc DbUtils handle, and reads them back. parseCategories and
 * parseSubscribes build a list from the response's "data" array only when
 * NetworkUtils.isResponseOk accepts the response. After the whole array is read, they hand the
 * list to saveCategories or saveSubscribes, which delete the old rows and then save the new ones.
 * Each subscription's subscribed flag comes from isSubscribed, which checks SubscribeManager's
 * in-memory list, so that list has to be filled before parsing for the flags to be right.
 */
package com.taldatec.beenews.data;

import android.text.TextUtils;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.sqlite.WhereBuilder;
import com.taldatec.beenews.log.Logger;
import com.taldatec.beenews.model.FoundCategoryEntity;
import com.taldatec.beenews.model.SubscribeEntity;
import com.taldatec.beenews.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryDataManager {
    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a
     * reference to a half-built instance.
     */
    private static volatile CategoryDataManager instance = null;

    /**
     * The unlocked null check skips the lock once the instance exists, and the second check inside
     * the lock stops two racing threads from each creating one. The constructor is public, so code
     * can still build extra instances that open the same database name.
     */
    public static CategoryDataManager getInstance() {
        if (instance == null) {
            synchronized (CategoryDataManager.class) {
                if (instance == null) {
                    instance = new CategoryDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * One database name holds both the category table and the subscription table.
     */
    final String dbName = "category_sub_db";

    public CategoryDataManager() {
        // dbName is already set here because field initializers run before the constructor body,
        // even though db is declared further down.
        db = Ioc.getIoc().getDb(null, dbName);
    }

    private DbUtils db;

    /**
     * Returns an empty list for null or empty input, a rejected response, or a JSON error. If an
     * error hits partway through the array, the entries read so far are returned but not saved,
     * because saveCategories is reached only after the loop ends.
     */
    public List<FoundCategoryEntity> parseCategories(String category) {
        List<FoundCategoryEntity> categoryList = new ArrayList<FoundCategoryEntity>();
        if (!StringUtils.isEmpty(category)) {
            try {
                JSONObject rst = new JSONObject(category);
                if (NetworkUtils.isResponseOk(rst)) {
                    JSONArray categoryArray = rst.getJSONArray("data");
                    int category_len = categoryArray.length();
                    for (int j = 0; j < category_len; j++) {
                        FoundCategoryEntity fce = new FoundCategoryEntity();
                        JSONObject s = categoryArray.getJSONObject(j);

                        // Unlike parseSubscribes, these reads do not check has() first, so one
                        // entry that lacks categoryId, categoryName or description throws and
                        // aborts the whole parse.
                        fce.setCategoryId(s.getInt("categoryId"));
                        fce.setCategoryName(s.getString("categoryName"));
                        fce.setDescription(s.getString("description"));
                        categoryList.add(fce);
                    }
                    saveCategories(categoryList);
                }
            } catch (JSONException e) {
                Logger.logError("MainActivity", "CategoryActivity handleCategoryData crash " + e.getStackTrace());
                e.printStackTrace();
            }
        }
        return categoryList;
    }

    /**
     * categoryId comes from the caller, not from the JSON; stamping it on every entity is what
     * lets saveSubscribes and loadSubscribes scope rows to one category.
     */
    public List<SubscribeEntity> parseSubscribes(String subscribes, int categoryId) {
        List<SubscribeEntity> entities = new ArrayList<SubscribeEntity>();
        if (!StringUtils.isEmpty(subscribes)) {
            try {
                JSONObject results = new JSONObject(subscribes);
                if (NetworkUtils.isResponseOk(results)) {
                    JSONArray subscribeArray = results.getJSONArray("data");
                    int subscribe_len = subscribeArray.length();
                    for (int i = 0; i < subscribe_len; i++) {
                        SubscribeEntity subscribe = new SubscribeEntity();
                        JSONObject s = subscribeArray.getJSONObject(i);
                        // Every field is optional; a missing key leaves that entity field at its
                        // default.
                        if (s.has("appId")) {
                            subscribe.setSubAppid(s.getInt("appId"));
                        }
                        if (s.has("packageName")) {
                            subscribe.setSubPackname(s.getString("packageName"));
                        }
                        if (s.has("appName")) {
                            subscribe.setSubName(s.getString("appName"));
                        }
                        if (s.has("appIcon")) {
                            String icon = s.getString("appIcon");
                            // One specific icon URL is replaced with an empty string, so it is
                            // stored as no icon.
                            if (icon.equals("http://a4.mzstatic.com/us/r30/Purple6/v4/8f/c9/61/8fc961d3-8867-0b14-d6e2-155f4485e2b0/icon175x175.jpeg")) {
                                icon = "";
                            }
                            subscribe.setSubIcon(icon);
                        }
                        if (s.has("downloadUrl")) {
                            subscribe.setDownloadUrl(s.getString("downloadUrl"));
                        }
                        if (s.has("orderCount")) {
                            subscribe.setSubCount(s.getInt("orderCount"));
                        }
                        // Must run after appId and packageName are set above, because isSubscribed
                        // matches on exactly those two fields.
                        subscribe.setIsSub(isSubscribed(subscribe));
                        subscribe.setCategoryId(categoryId);
                        entities.add(subscribe);
                    }
                    saveSubscribes(entities, categoryId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return entities;
    }

    /**
     * A match needs both the same app id and the same package name; a missing package name
     * matches only another missing one.
     */
    public boolean isSubscribed(SubscribeEntity rst) {
        // Linear scan of SubscribeManager's list; a null list means nothing is subscribed.
        ArrayList<SubscribeEntity> subscribes = SubscribeManager.getInstance().getSubscribes();
        if (subscribes != null) {
            for (SubscribeEntity se : subscribes) {
                if (rst.getSubAppid() == se.getSubAppid()
                        && TextUtils.equals(rst.getSubPackname(), se.getSubPackname())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The delete and the save sit in separate try blocks, so a failed delete does not stop the
     * save. Errors are printed and never rethrown, and callers get no signal of failure.
     */
    public void saveCategories(List<FoundCategoryEntity> entities) {
        try {
            db.deleteAll(FoundCategoryEntity.class);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            db.saveAll(entities);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Always returns a new list, which is empty when findAll returns null or throws.
     */
    public List<FoundCategoryEntity> loadCategories() {
        List<FoundCategoryEntity> all = new ArrayList<FoundCategoryEntity>();
        try {
            List<FoundCategoryEntity> list = db.findAll(Selector.from(FoundCategoryEntity.class));
            if (list != null) {
                all.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return all;
    }

    /**
     * Deletes only rows whose categoryId equals the argument, so subscriptions stored for other
     * categories survive.
     */
    public void saveSubscribes(List<SubscribeEntity> entities, int categoryId) {
        try {
            db.delete(SubscribeEntity.class, WhereBuilder.b("categoryId", "=", categoryId));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            db.saveAll(entities);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Same empty-on-null-or-error contract as loadCategories, filtered to one category.
     */
    public List<SubscribeEntity> loadSubscribes(int catagoryId) {
        List<SubscribeEntity> all = new ArrayList<SubscribeEntity>();
        try {
            List<SubscribeEntity> list = db.findAll(Selector.from(SubscribeEntity.class).where("categoryId", "=", catagoryId));
            if (list != null) {
                all.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return all;
    }

}
