/*
 * Handles the reply of an asynchronous request: the response body is parsed as JSON and, when it
 * has a "content" key, that string is stored in the app settings held by App and then saved
 * through SettingsStore.setTails. A null body, a body that is not valid JSON, or a JSON object
 * without "content" leaves the settings unchanged.
 */
package com.taldatec.beenews.data;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.taldatec.beenews.base.App;
import com.taldatec.beenews.util.SettingsStore;

import org.json.JSONException;
import org.json.JSONObject;

final class ContentCallBack implements AjaxCallBack {

    @Override
    public boolean stop() {
        return false;
    }

    @Override
    public void callBack(ResponseEntity re) {
        String content = re.getContentAsString();
        if (content != null) {
            try {
                JSONObject jObject = new JSONObject(content);
                if (jObject != null && jObject.has("content")) {
                    // The value is put into the in-memory settings first and then read back from
                    // there for saving, so both stores end up with the same string.
                    App.getInstance().getSettings().setContent(jObject.getString("content"));
                    SettingsStore.setTails(
                            App.getInstance().getBaseContext(),
                            App.getInstance().getSettings().getContent());
                }
            } catch (JSONException e) {
                // A malformed body is only printed; no error is passed on to the caller.
                e.printStackTrace();
            }
        }
    }

}
