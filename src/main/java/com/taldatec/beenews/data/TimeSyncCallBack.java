/*
 * Handles the server-time response. When NetworkUtils accepts the JSON, it stores the server's
 * "data" value minus the device time as TimeManager.serverTimeOffset; any parse or network error
 * is logged and leaves the previous offset in place.
 */
package com.taldatec.beenews.data;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.taldatec.beenews.log.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONObject;

final class TimeSyncCallBack implements AjaxCallBack {
    @Override
    public boolean stop() {
        return false;
    }

    @Override
    public void callBack(ResponseEntity entity) {
        try {
            String str = entity.getContentAsString();
            Logger.debug(TimeManager.tag, str);
            JSONObject json = new JSONObject(entity.getContentAsString());

            if (NetworkUtils.isResponseOk(json)) {
                Long ltime = json.getLong("data");
                Calendar c = GregorianCalendar.getInstance();
                Date d = new Date(c.getTimeInMillis());
                // "data" is treated as milliseconds; for example, 1,000,500 against a device time
                // of 1,000,000 gives an offset of 500.
                TimeManager.serverTimeOffset = ltime - d.getTime();
            }
        } catch (Exception e) {
            Logger.error(TimeManager.tag, "获取系统时间出错", e);
        }
    }
}
