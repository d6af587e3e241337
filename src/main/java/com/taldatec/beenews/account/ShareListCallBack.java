/*
 * Turns the share-list reply into a bundle with action CODE_SHARE_LIST. A status of 0 and a reply
 * accepted by NetworkUtils.isResponseOk are both required. Only then are the strings in the JSON
 * "data" array copied into an ArrayList under "data". In every other case the listener still gets
 * a bundle, just without "data".
 */
package com.taldatec.beenews.account;

import android.os.Bundle;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.taldatec.beenews.account.AccountSession.CategoryLoadListener;
import com.taldatec.beenews.config.BeeNewsConfig;
import com.taldatec.beenews.data.NetworkUtils;
import com.taldatec.beenews.log.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ShareListCallBack implements AjaxCallBack {
    final CategoryLoadListener listener;

    ShareListCallBack(CategoryLoadListener listener) {
        this.listener = listener;
    }

    public boolean stop() {
        return false;
    }

    public void callBack(ResponseEntity r) {
        // With no listener, the response is ignored entirely.
        if (this.listener != null) {
            Bundle data = AccountSession.createActionBundle(BeeNewsConfig.Code.CODE_SHARE_LIST);
            if (r != null && r.getStatus() == 0) {
                try {
                    ArrayList<String> list = new ArrayList<>();
                    Logger.d("WebTools getShareList", r.getContentAsString());
                    JSONObject object = new JSONObject(r.getContentAsString());
                    // A reply rejected by isResponseOk reaches the listener without "data".
                    if (!NetworkUtils.isResponseOk(object)) {
                        this.listener.onResult(data);
                        return;
                    }
                    JSONArray array = object.getJSONArray("data");
                    int size = array.length();
                    // An empty array leaves "data" unset, the same as a failed request.
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            list.add(array.getString(i));
                        }
                        data.putStringArrayList("data", list);
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
            this.listener.onResult(data);
        }
    }
}
