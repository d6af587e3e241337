/*
 * Keeps the user's subscription list in memory and mirrors it in the "bee_data_sub" database. The
 * asynchronous fetch, through SubscribeCallBack, and the direct reload both end in
 * parseSubscribes. That method builds a list with duplicates removed and replaces the current one
 * through setSubscribes, which sends message 1001 and rewrites every stored row. When nothing is
 * received, it falls back to the stored rows only if memory is empty, then sends 1011. The list is
 * shared without locking between these methods.
 */
package com.taldatec.beenews.data;

import android.app.Activity;
import android.view.View;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.internet.ResponseEntity;
import com.taldatec.beenews.R;
import com.taldatec.beenews.base.EventManager;
import com.taldatec.beenews.log.Logger;
import com.taldatec.beenews.model.SubscribeEntity;
import com.taldatec.beenews.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile SubscribeManager instance;
    String logTag = "SubDataManager";
    private ArrayList<SubscribeEntity> subscribes = new ArrayList<SubscribeEntity>();
    final String dbName = "bee_data_sub";
    private DbUtils db;

    private SubscribeManager() {
        db = Ioc.getIoc().getDb(null, dbName);
    }

    public static SubscribeManager getInstance() {
        if (instance == null) {
            synchronized (SubscribeManager.class) {
                if (instance == null) {
                    instance = new SubscribeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live list, so changes made by callers alter the manager's state.
     */
    public ArrayList<SubscribeEntity> getSubscribes() {
        return subscribes;
    }

    /**
     * Replaces the list reference, notifies listeners with 1001, then deletes and re-saves all
     * rows.
     */
    public void setSubscribes(ArrayList<SubscribeEntity> subscribes) {
        Logger.debug(logTag, "setSubscribes");
        this.subscribes = subscribes;
        EventManager.getInstance().sendMessage(1001);
        persist();
    }

    /**
     * Duplicates are detected by subAppid; a new entry goes to index 0, and only that row is saved
     * rather than the whole table being rewritten.
     */
    public void addSubscribe(SubscribeEntity entity) {
        Logger.debug(logTag, "AddSubscribe");
        boolean duplicate = false;
        for (SubscribeEntity item : subscribes) {
            if (item.getSubAppid() == entity.getSubAppid()) {
                duplicate = true;
                break;
            }
        }
        if (duplicate) {
            return;
        }
        subscribes.add(0, entity);
        EventManager.getInstance().sendMessage(1001);
        try {
            db.save(entity);
        } catch (Exception e) {
            Logger.error(logTag, e.getStackTrace().toString());
        }
    }

    /**
     * Returns false only when exactly one entry is left, whether or not it matches; every other
     * case returns true.
     */
    public boolean removeSubscribe(SubscribeEntity entity) {
        // the last remaining subscription cannot be removed
        if (subscribes.size() == 1) {
            return false;
        }
        int l_index = 0;
        for (SubscribeEntity s : subscribes) {
            if (s.getSubAppid() == entity.getSubAppid()) {
                // Returning right after remove keeps the for-each iterator from being advanced
                // over a modified list, which would throw ConcurrentModificationException.
                subscribes.remove(l_index);
                EventManager.getInstance().sendMessage(1001);
                persist();
                return true;
            }
            l_index++;
        }
        return true;
    }

    public boolean isSubscribed(int aid) {
        // Reads through getInstance; for this singleton that is the same list as the field.
        ArrayList<SubscribeEntity> subscribes = SubscribeManager.getInstance().getSubscribes();
        if (subscribes != null) {
            for (SubscribeEntity entity : subscribes) {
                if (aid == entity.getSubAppid()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The table is cleared and refilled from memory; saveAll still runs if deleteAll failed.
     */
    private void persist() {
        try {
            db.deleteAll(SubscribeEntity.class);
        } catch (Exception e) {
            Logger.error("CommDataEntity", "setSubscribes deleteAll error", e);
        }
        try {
            db.saveAll(subscribes);
        } catch (Exception e) {
            Logger.error("CommDataEntity", "setSubscribes saveAll error", e);
        }
    }

    /**
     * Clears the database only; the in-memory list and listeners are untouched.
     */
    public void clearSubscribes() {
        if (db != null) {
            try {
                db.deleteAll(SubscribeEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Sets the button background to the app's subscribe state; uses the given default when no subscriptions are loaded
    public boolean updateSubscribeButton(Activity activity, Integer appId, Boolean defaultSubscribed, View v) {
        Boolean subed = defaultSubscribed;
        final View sub_button = v;
        ArrayList<SubscribeEntity> subscribes = getInstance().getSubscribes();
        if (subscribes != null && subscribes.size() > 0) {
            boolean subbed = false;
            for (SubscribeEntity entity : subscribes) {
                // A matching subAppid shows the subscribed image; the returned value is the state
                // that was displayed.
                if (entity.getSubAppid() == appId) {
                    sub_button.setBackgroundResource(R.mipmap.subscribed);
                    subbed = true;
                    break;
                }
            }
            if (!subbed) {
                sub_button.setBackgroundResource(R.mipmap.subscribe);
            }
            return subbed;
        } else {
            if (subed) {
                sub_button.setBackgroundResource(R.mipmap.subscribed);
            } else {
                sub_button.setBackgroundResource(R.mipmap.subscribe);
            }
            return subed;
        }
    }

    /**
     * The response arrives later through SubscribeCallBack.
     */
    public void fetchSubscribes() {
        NetworkUtils.fetchSubscribes(new SubscribeCallBack(this));
    }

    /**
     * Parses on the calling thread as soon as fetchSubscribesSync returns.
     */
    public void reloadSubscribes() {
        ResponseEntity entity = NetworkUtils.fetchSubscribesSync();
        parseSubscribes(entity);
    }


    void parseSubscribes(ResponseEntity entity) {
        ArrayList<SubscribeEntity> l_subscribes = new ArrayList<SubscribeEntity>();
        try {
            // A null entity throws here and is caught below, so it is handled like an empty
            // response.
            String rspStr = entity.getContentAsString();
            if (!StringUtils.isEmpty(rspStr)) {
                try {
                    JSONObject json = new JSONObject(rspStr);
                    if (json.has("data")) {
                        JSONArray as = json.getJSONArray("data");
                        if (as != null) {
                            int len = as.length();
                            entries:
                            for (int i = 0; i < len; i++) {
                                JSONObject sub = as.getJSONObject(i);
                                if (sub != null) {
                                    SubscribeEntity e = new SubscribeEntity();
                                    if (sub.has("appId")) {
                                        e.setSubAppid(sub.getInt("appId"));
                                    }

                                    // Only the first entry per appId is kept; for example, data
                                    // [{appId:3},{appId:3},{appId:5}] yields entities 3 and 5.
                                    for (SubscribeEntity se : l_subscribes) {
                                        if (se.getSubAppid() == e.getSubAppid()) {
                                            continue entries;
                                        }
                                    }

                                    if (sub.has("packageName")) {
                                        e.setSubPackname(sub.getString("packageName"));
                                    }
                                    if (sub.has("appName")) {
                                        e.setSubName(sub.getString("appName"));
                                    }
                                    if (sub.has("appIcon")) {
                                        String appicon = sub.getString("appIcon");
                                        // This one icon URL is stored as an empty string.
                                        if (appicon.equals("http://a4.mzstatic.com/us/r30/Purple6/v4/8f/c9/61/8fc961d3-8867-0b14-d6e2-155f4485e2b0/icon175x175.jpeg")) {
                                            appicon = "";
                                        }
                                        e.setSubIcon(appicon);
                                    }
                                    if (sub.has("downloadUrl")) {
                                        e.setDownloadUrl(sub.getString("downloadUrl"));
                                    }
                                    // Every parsed entry is marked subscribed.
                                    e.setIsSub(true);
                                    l_subscribes.add(e);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Logger.error(logTag, "获取收藏数据出错", e);
        }
        if (l_subscribes.size() > 0) {
            // A non-empty result always replaces the in-memory list and the database contents.
            setSubscribes(l_subscribes);
        } else {
            // nothing received: fall back to the subscriptions stored in the database
            if (subscribes.size() == 0) {
                List<SubscribeEntity> dbs = db.findAll(Selector.from(SubscribeEntity.class));
                if (dbs != null) {
                    ArrayList<SubscribeEntity> temps = new ArrayList<SubscribeEntity>(dbs);
                    setSubscribes(temps);
                }
            }
            // 1011 is sent whether or not stored rows were loaded.
            EventManager.getInstance().sendMessage(1011);
        }
    }

}
