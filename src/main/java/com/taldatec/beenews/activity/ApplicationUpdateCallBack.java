/*
 * Handles the reply of an update check for MainActivity. When the JSON has showUpdate set to true,
 * it stores that flag in the app settings, logs stats event 10005 and opens the update dialog. A
 * showInstall field, when present, is stored whatever its value. Null responses or bodies are
 * ignored, and malformed JSON is ignored after its stack trace is printed.
 */
package com.taldatec.beenews.activity;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.taldatec.beenews.base.App;
import com.taldatec.beenews.config.StatsManager;
import com.taldatec.beenews.helper.UpdateDialogs;

import org.json.JSONException;
import org.json.JSONObject;

class ApplicationUpdateCallBack implements AjaxCallBack {

    final MainActivity activity;

    ApplicationUpdateCallBack(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void callBack(ResponseEntity responseentity) {
        if (responseentity != null) {
            String s = responseentity.getContentAsString();
            if (s == null)
                return;
            try {
                JSONObject jsonobject = new JSONObject(s);
                if (jsonobject == null)
                    return;
                // A false or missing showUpdate leaves the stored setting unchanged, so this
                // branch only ever writes true.
                if (jsonobject.has("showUpdate") && jsonobject.getBoolean("showUpdate")) {
                    ((App)activity.activity.getApplication()).getSettings().setShowUpdate(jsonobject.getBoolean("showUpdate"));
                    StatsManager.getInstance().onEvent(activity.activity, 10005);
                    UpdateDialogs.checkUpdateFrom(activity.activity, false);
                }
                if (jsonobject.has("showInstall")) {
                    ((App)activity.activity.getApplication()).getSettings().setShowInstall(jsonobject.getBoolean("showInstall"));
                }
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        }
    }

    @Override
    public boolean stop () {
        return false;
    }
}
