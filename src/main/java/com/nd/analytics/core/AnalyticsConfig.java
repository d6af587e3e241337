/*
 * Keeps the analytics settings in static fields mirrored into a private SharedPreferences file,
 * and keeps the last session's begin time, end time and uid in a second file. load() fills the
 * fields from storage, or resets them when the stored config version differs from the current app
 * version; before it runs the fields hold their initializer values. Most setters change a field
 * and commit it at once, returning the commit result, while most checks read only the fields. Send
 * timing combines the send policy, the time since the last tick and an optional delay measured
 * from a recorded startup time.
 */
package com.nd.analytics.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class AnalyticsConfig {

    /**
     * ZERO_LONG doubles as the "nothing stored" value for relay session times, and the INVALID
     * values mark settings that are not known yet.
     */
    public static final long ZERO_LONG = 0;
    public static final long INVALID_LONG = -1;
    public static final int INVALID_INT = -1;
    private static final String BEGIN_KEY = "begin";
    private static final String NEW_APP_KEY = "new_app";
    private static final String END_KEY = "end";
    private static final String UID_KEY = "uid";
    private static final long MILLIS_PER_SECOND = 1 * 1000;
    private static final long MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    private static final long MILLIS_PER_DAY = 24 * 60 * MILLIS_PER_MINUTE;
    private static final int ZERO_INT = 0;
    private static final String CONFIG_PREFS = "91Analytics_Config";
    private static final String REVISION_KEY = "Revision";
    private static final String SEND_POLICY_KEY = "SendPolicy";
    private static final String INTERVAL_KEY = "Interval";
    private static final String LAST_TICK_KEY = "LastTick";
    private static final String SWITCH_KEY = "Switch";
    private static final String WIFI_KEY = "Wifi";
    private static final String ROOT_KEY = "Root";
    private static final String RELAY_SESSION_PREFS = "91Analytics_Relay_Session";
    private static final String STARTUP_MILLIS_KEY = "StartupMillis";
    private static final String SEND_DELAY_KEY = "SendDelay";
    private static int revision = 0;
    private static int sendPolicy = 0;
    private static long interval = ZERO_LONG;
    private static long lastTick = ZERO_LONG;
    /**
     * Bit flags read by the is...SwitchOn checks: bit 0 events, bit 1 sessions, bit 2 exceptions;
     * 0xFFFF turns all of them on.
     */
    private static int switches = 0xFFFF;
    private static boolean wifiEnabled = false;
    /**
     * Three states: INVALID_INT means not yet checked, 0 means no su binary found, 1 means found;
     * isRooted fills it in lazily.
     */
    private static int rootState = INVALID_INT;
    /**
     * Held in memory only: nothing in this class persists it, and load() puts it back to
     * INVALID_INT.
     */
    private static int sendState = INVALID_INT;
    /**
     * INVALID_LONG means no startup time is recorded, which makes isStartupRecorded false.
     */
    private static long startupMillis = INVALID_LONG;
    private static long sendDelayMillis = ZERO_LONG;

    public static void load() {
        final SharedPreferences prefs = AppContext.context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE);
        final String cfgver = prefs.getString("config_ver", null);
        final String appver = DeviceInfo.getAppVersion();
        // A null stored version never equals the app version, so a fresh install takes the reset
        // branch. Within this class config_ver is written only by setRevision, so resets repeat on
        // each load until that has run for the current version.
        if (!appver.equals(cfgver)) {
            revision = 0;
            sendPolicy = 0;
            interval = MILLIS_PER_DAY;
            lastTick = 0;
            // On reset the switches become 0, turning all three features off, whereas a missing
            // key on the restore path yields 0xFFFF, turning them all on.
            switches = 0;
            wifiEnabled = false;
            sendState = INVALID_INT;
            // These two calls also commit, so the stored delay and startup time are cleared too;
            // the other reset values change only in memory.
            setSendDelaySeconds(0L);
            clearStartupMillis();
        } else {
            revision = prefs.getInt(REVISION_KEY, ZERO_INT);
            sendPolicy = prefs.getInt(SEND_POLICY_KEY, ZERO_INT);
            interval = prefs.getLong(INTERVAL_KEY, MILLIS_PER_DAY);
            lastTick = prefs.getLong(LAST_TICK_KEY, ZERO_LONG);
            switches = prefs.getInt(SWITCH_KEY, 0xFFFF);
            wifiEnabled = prefs.getBoolean(WIFI_KEY, false);
            sendState = INVALID_INT;
            startupMillis = prefs.getLong(STARTUP_MILLIS_KEY, INVALID_LONG);
            sendDelayMillis = prefs.getLong(SEND_DELAY_KEY, ZERO_LONG);
        }
    }

    public static boolean setRevision(final int rev) {
        revision = rev;
        final SharedPreferences.Editor edit = AppContext.context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE)
                .edit();
        edit.putString("config_ver", DeviceInfo.getAppVersion());
        edit.putInt(REVISION_KEY, revision);
        return edit.commit();
    }

    public static boolean setSendDelaySeconds(final long seconds) {
        // Negative input is clamped: -5 seconds gives -5000 ms, which becomes 0 and turns
        // hasSendDelay off.
        sendDelayMillis = seconds * MILLIS_PER_SECOND;
        if (0 > sendDelayMillis) {
            sendDelayMillis = 0;
        }
        return AppContext.context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE).edit()
                .putLong(SEND_DELAY_KEY, sendDelayMillis).commit();
    }

    /**
     * Removes all three keys whatever begin and end are passed, so loadRelaySession returns null
     * afterwards.
     */
    public static boolean clearRelaySession(final long begin, final long end) {
        final SharedPreferences.Editor prefs = AppContext.context.getSharedPreferences(RELAY_SESSION_PREFS,
                Context.MODE_PRIVATE).edit();
        prefs.remove(BEGIN_KEY);
        prefs.remove(END_KEY);
        prefs.remove(UID_KEY);
        return prefs.commit();
    }

    public static boolean saveRelaySession(final long begin, final long end, final String uid) {
        final SharedPreferences.Editor prefs = AppContext.context.getSharedPreferences(RELAY_SESSION_PREFS, Context.MODE_PRIVATE)
                .edit();
        prefs.putLong(BEGIN_KEY, begin);
        prefs.putLong(END_KEY, end);
        // A null or empty uid writes nothing, so a uid stored by an earlier save stays in place.
        if (!TextUtils.isEmpty(uid)) {
            prefs.putString(UID_KEY, uid);
        }

        return prefs.commit();
    }

    public static boolean setWifiEnabled(final boolean on) {
        wifiEnabled = on;
        return AppContext.context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(WIFI_KEY, wifiEnabled).commit();
    }

    public static int getRevision() {
        return revision;
    }

    public static boolean setSendPolicy(int policy) {
        // Only 0 (send on app start) and 1 (send on interval) are kept; any other value falls back
        // to 0.
        switch (policy) {
            case 0:
            case 1:
                break;

            default:
                // unknown policy: reset the send delay and fall back to policy 0
                setSendDelaySeconds(0L);
                clearStartupMillis();
                policy = 0;
                break;
        }

        sendPolicy = policy;
        return AppContext.context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE).edit()
                .putInt(SEND_POLICY_KEY, sendPolicy).commit();
    }

    private static boolean setStartupMillis(final long millis) {
        startupMillis = millis;
        return AppContext.context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE).edit()
                .putLong(STARTUP_MILLIS_KEY, startupMillis).commit();
    }

    public static boolean isSendOnAppStart() {
        boolean onAppStart = false;
        // Policy 1 means no send on start; 0, and any other value, means send on start.
        switch (sendPolicy) {
            case 1:
                onAppStart = false;
                break;
            case 0:
            default:
                onAppStart = true;
                break;
        }

        return onAppStart;
    }

    public static boolean setIntervalMinutes(final int mins) {
        // The int is widened to long before multiplying, so 30 minutes gives 1,800,000 ms without
        // overflow.
        interval = mins * MILLIS_PER_MINUTE;
        return AppContext.context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE).edit()
                .putLong(INTERVAL_KEY, interval).commit();
    }

    public static boolean isIntervalSendPolicy() {
        return sendPolicy == 1;
    }

    public static boolean setSendState(final int state) {
        sendState = state;
        return true;
    }

    public static boolean hasSendDelay() {
        return sendDelayMillis > 0;
    }

    public static boolean setSwitches(final int sw) {
        switches = sw;
        return AppContext.context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE).edit()
                .putInt(SWITCH_KEY, switches).commit();
    }

    public static boolean isStartupRecorded() {
        // A startup time counts only while a positive send delay is set.
        return sendDelayMillis > 0 && startupMillis != INVALID_LONG;
    }

    public static boolean recordStartupMillis() {
        return setStartupMillis(System.currentTimeMillis());
    }

    public static boolean isSendDelayPassed() {
        boolean passed = false;
        if (isStartupRecorded()) {
            final long now = System.currentTimeMillis();
            // With startupMillis 1,000 and a 30,000 ms delay: at now 20,000 the gap 19,000 is
            // under the delay, so false; at 40,000 it is true. A clock set back to or before
            // startupMillis also counts as passed.
            if (now > startupMillis && (now - startupMillis < sendDelayMillis)) {
                passed = false;
            } else {
                passed = true;
            }
        } else {
            passed = false;
        }

        return passed;
    }

    public static boolean clearStartupMillis() {
        return setStartupMillis(INVALID_LONG);
    }

    public static int getSendState() {
        return sendState;
    }

    public static boolean updateLastTick() {
        lastTick = System.currentTimeMillis();
        return AppContext.context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE).edit()
                .putLong(LAST_TICK_KEY, lastTick).commit();
    }

    public static boolean isIntervalElapsed() {
        // With lastTick 1,000,000 and an interval of 60,000: at now 1,070,000 the gap 70,000
        // exceeds it, so true. A lastTick of 0 makes this true at once.
        return System.currentTimeMillis() - lastTick > interval;
    }

    public static boolean isEventSwitchOn() {
        // With switches 5 (binary 101) events and exceptions are on but sessions are off.
        return (switches & (1 << 0)) != 0;
    }

    public static boolean isSessionSwitchOn() {

        return (switches & (1 << 1)) != 0;
    }

    public static boolean isExceptionSwitchOn() {
        return (switches & (1 << 2)) != 0;
    }

    public static boolean isWifiEnabled() {
        return wifiEnabled;
    }

    /**
     * 首次调用时记录标记并返回true，说明是本应用第一次使用
     */
    public static boolean checkAndMarkNewApp() {
        boolean newApp = false;
        SharedPreferences mPrefs = AppContext.context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE);

        // The key lives in the config file, which load() never clears, so only the first call on a
        // fresh data store returns true; it writes 0 so later calls return false.
        if (mPrefs.getInt(NEW_APP_KEY, INVALID_INT) == INVALID_INT) {
            newApp = true;
            mPrefs.edit().putInt(NEW_APP_KEY, 0).commit();
        }

        return newApp;
    }

    public static RelaySession loadRelaySession() {
        RelaySession session = null;
        final SharedPreferences prefs = AppContext.context.getSharedPreferences(RELAY_SESSION_PREFS, Context.MODE_PRIVATE);
        final long begin = prefs.getLong(BEGIN_KEY, ZERO_LONG);
        // A zero begin or end counts as no stored session and gives null; uid may still be null in
        // a returned session.
        if (begin != ZERO_LONG) {
            final long end = prefs.getLong(END_KEY, ZERO_LONG);
            if (end != ZERO_LONG) {
                session = new RelaySession();
                session.beginMillis = begin;
                session.endMillis = end;
                session.uid = prefs.getString(UID_KEY, null);
            }
        }

        return session;
    }

    public static boolean isRooted() {
        boolean root = false;
        // Checks the in-memory value first, then the stored one, and runs the file check only when
        // neither is known, storing its answer so it runs at most once per data store.
        if (rootState != INVALID_INT) {
            root = rootState != ZERO_INT;
        } else {
            final Context context = AppContext.context;
            rootState = context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE).getInt(ROOT_KEY, INVALID_INT);
            if (rootState != INVALID_INT) {
                // OK, already took measures
                root = rootState != ZERO_INT;
            } else {
                root = DeviceInfo.hasSuBinary();
                rootState = root ? 1 : 0;
                context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE).edit().putInt(ROOT_KEY, rootState)
                        .commit();
            }
        }

        return root;
    }
}
