/*
 * Keeps the difference between the server clock and the device clock. TimeSyncCallBack fills this
 * in after startSync, and getServerTime applies it. getTimeParam turns a time value into a
 * two-step MD5 token.
 */
package com.taldatec.beenews.data;

import com.android.pc.util.MD5;
import com.taldatec.beenews.log.Logger;

import java.util.Date;
import java.util.GregorianCalendar;

public class TimeManager {
    static String tag = "TimeManager";
    /**
     * The offset is in milliseconds and stays 0 until a sync succeeds, so server time equals
     * device time until then.
     */
    static long serverTimeOffset = 0;

    public static void startSync() {
        NetworkUtils.fetchServerTime(new TimeSyncCallBack());
    }

    public static long getServerTime() {
        Date d = new Date(GregorianCalendar.getInstance().getTimeInMillis());
        // Example: device time 1,000,000 ms with offset 2,500 gives 1,002,500 / 1000 = 1002
        // seconds, with integer division truncating.
        long s = (d.getTime() + serverTimeOffset) / 1000;
        Logger.debug(tag, s + "");
        return s;
    }

    public static String getTimeParam(final long time) {
        String p = "";
        try {
            String timeStr = time + "";
            // The key plus the time is hashed, the salt is appended to that hex digest, and the
            // result is hashed again; an empty string is returned if hashing throws.
            String firstHash = MD5.Md5("TIME_KEY_PLACEHOLDER" + timeStr);
            String finalStr = firstHash + "TIME_SALT_PLACEHOLDER";
            p = MD5.Md5(finalStr);
        } catch (Exception e) {
            Logger.error(tag, "getTimePram获取系统时间出错", e);
        }
        return p;
    }
}
