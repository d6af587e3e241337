/*
 * Subscribes to each app id in a server reply that is not yet in the SubscribeManager list, then
 * asks NewsDataManager for one news refresh if any id was new. The reply JSON is read from the
 * bundle's "data" string, and ApplicationDataLoader creates this listener for
 * AccountSession.requestAppIds.
 */
package com.taldatec.beenews.activity;

import android.os.Bundle;

import com.taldatec.beenews.account.AccountSession;
import com.taldatec.beenews.data.NewsDataManager;
import com.taldatec.beenews.data.SubscribeManager;
import com.taldatec.beenews.log.Logger;
import com.taldatec.beenews.model.SubscribeEntity;
import com.taldatec.beenews.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ApplicationDataCallback implements AccountSession.CategoryLoadListener {

    final ApplicationDataLoader loader;

    ApplicationDataCallback(ApplicationDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResult(Bundle bundle) {
        // Set once any id is subscribed, so the refresh below runs at most once per reply however
        // many ids are new.
        boolean added = false;
        String data = bundle.getString("data");
        Logger.debug("MainActivity", (new StringBuilder()).append("getApplicationData ").append(data).toString());
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject jsonobject = new JSONObject(data);
                // Replies whose code is missing or non-zero, or that lack data, are dropped
                // without a log; a non-numeric code throws into the catch below.
                if (jsonobject != null && jsonobject.has("code") && jsonobject.getInt("code") == 0 && jsonobject.has("data")) {
                    JSONArray jsonarray = jsonobject.getJSONArray("data");
                    if (jsonarray != null) {
                        ArrayList<SubscribeEntity> arraylist = SubscribeManager.getInstance().getSubscribes();
                        for (int i = 0; i < jsonarray.length(); i++) {
                            SubscribeEntity subscribeentity = new SubscribeEntity();
                            // A non-integer entry throws and ends the loop; ids added before it
                            // stay subscribed, but the refresh at the end is skipped.
                            subscribeentity.setSubAppid(jsonarray.getInt(i));
                            // Linear search by id; for example, reply [3, 7] against subscriptions
                            // {3} adds only 7.
                            Iterator<SubscribeEntity> iterator = arraylist.iterator();
                            boolean known = false;
                            while (iterator.hasNext()) {
                                if (iterator.next().getSubAppid() == subscribeentity.getSubAppid()) {
                                    known = true;
                                    break;
                                }
                            }
                            if (!known) {
                                SubscribeManager.getInstance().addSubscribe(subscribeentity);
                                added = true;
                            }
                        }
                        if (added)
                            NewsDataManager.getInstance().refreshNews(true);
                    }
                }
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        }
    }
}
