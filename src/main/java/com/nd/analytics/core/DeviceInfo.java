/*
 * Collects device, app and network attributes for analytics, all from AppContext.context or static
 * platform values. getAppVersion supplies the version that AnalyticsConfig compares to decide
 * whether to reset its settings. getNetworkType joins the connectivity state with getNetworkClass,
 * which sorts telephony network types into 2G, 3G and 4G, and falls back to the WAP APN check.
 * getDeviceId falls back to the cached Wi-Fi MAC address, and isReinstall pairs AnalyticsConfig's
 * first-use flag with an install time kept in system settings.
 */
package com.nd.analytics.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.android.bba.common.util.CommonParam;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 获取设备信息
 */
public class DeviceInfo {

    static final private int NETWORK_CLASS_OTHER = 1;
    static final private int NETWORK_CLASS_2G = 2;
    static final private int NETWORK_CLASS_3G = 3;
    static final private int NETWORK_CLASS_4G = 4;
    /**
     * Cached after the first non-empty read; an empty value makes the next getMacAddress call
     * query again.
     */
    private static String macAddress = null;

    /**
     * 获取应用当前版本号
     */
    public static String getAppVersion() {
        final Context ctx = AppContext.context;
        // Any failure or a null versionName leaves "0.0", so callers always get a non-null string.
        String appVer = "0.0";
        try {
            final PackageManager pkgMgr = ctx.getPackageManager();
            appVer = pkgMgr.getPackageInfo(ctx.getPackageName(), 0).versionName;
            if (appVer == null) {
                appVer = "0.0";
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // Capped at 50 characters.
        if (appVer.length() > 50) {
            appVer = appVer.substring(0, 50);
        }
        return appVer;
    }

    /**
     * 判断当前网络是否为wap
     */
    public static boolean isWapNetwork(final Context context) {
        boolean netIsWap = false;
        if (context == null)
            return false;


        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        }
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // Wi-Fi, or no active network, is never treated as WAP.
        if (networkInfo == null || ("wifi".equals(networkInfo.getTypeName().toLowerCase()))) {

            return false;
        }
        // getSubtypeName() is used without a null check here, unlike in isWapApn, which catches
        // exceptions.
        if (networkInfo.getExtraInfo() != null && networkInfo.getExtraInfo().contains("wap")) {
            return true;
        }

        if ((networkInfo.getSubtypeName().toLowerCase().contains("cdma"))) {
            // A CDMA mobile network counts as WAP only when a system proxy host and port are both
            // set.
            if (Proxy.getDefaultHost() != null && Proxy.getDefaultPort() != -1) {
                netIsWap = true;
            }
        }


        return netIsWap;

    }

    /**
     * 获取CUID
     */
    public static String getCuid() {
        final Context ctx = AppContext.context;
        String cuid = "";

        try {
            // Any exception leaves the empty string, so the result is never null unless
            // CommonParam returns null.
            cuid = CommonParam.getCUID(ctx);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return cuid;
    }

    /**
     * 判断当前网络的APN是否为wap
     */
    public static boolean isWapApn(final Context context) {
        if (context == null)
            return false;
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            final NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo == null || ("wifi".equals(activeNetInfo.getTypeName().toLowerCase()))) {

                return false;
            }
            // A null extra info throws here and is caught below, giving false.
            if (activeNetInfo.getExtraInfo().contains("wap")) {
                return true;
            }
        } catch (final Exception e) {
        }
        return false;
    }

    /**
     * TelephonyManager 网络类型值
     */
    static private class NetworkConstants {

        /**
         * Compared with the value of TelephonyManager.getNetworkType() in getNetworkClass.
         */
        static final public int NETWORK_TYPE_1xRTT = 7;
        static final public int NETWORK_TYPE_CDMA = 4;
        static final public int NETWORK_TYPE_EDGE = 2;
        static final public int NETWORK_TYPE_EVDO_0 = 5;
        static final public int NETWORK_TYPE_EVDO_A = 6;
        static final public int NETWORK_TYPE_GPRS = 1;
        static final public int NETWORK_TYPE_HSDPA = 8;
        static final public int NETWORK_TYPE_HSPA = 10;
        static final public int NETWORK_TYPE_HSUPA = 9;
        static final public int NETWORK_TYPE_UMTS = 3;
        static final public int NETWORK_TYPE_EHRPD = 14;
        static final public int NETWORK_TYPE_EVDO_B = 12;
        static final public int NETWORK_TYPE_HSPAP = 15;
        static final public int NETWORK_TYPE_IDEN = 11;
        static final public int NETWORK_TYPE_LTE = 13;
        static final public int NETWORK_TYPE_UNKNOWN = 0;

    }

    private static int getNetworkClass(final Context context) {
        final TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        if (manager == null)
            return NETWORK_CLASS_OTHER;

        final int networkType = manager.getNetworkType();

        final int retval;
        // Types not listed, including NETWORK_TYPE_UNKNOWN, give NETWORK_CLASS_OTHER.
        switch (networkType) {
            case NetworkConstants.NETWORK_TYPE_EDGE:
            case NetworkConstants.NETWORK_TYPE_GPRS:
            case NetworkConstants.NETWORK_TYPE_CDMA:
            case NetworkConstants.NETWORK_TYPE_1xRTT:
            case NetworkConstants.NETWORK_TYPE_IDEN:
                retval = NETWORK_CLASS_2G;
                break;

            case NetworkConstants.NETWORK_TYPE_UMTS:
            case NetworkConstants.NETWORK_TYPE_EVDO_0:
            case NetworkConstants.NETWORK_TYPE_EVDO_A:
            case NetworkConstants.NETWORK_TYPE_HSDPA:
            case NetworkConstants.NETWORK_TYPE_HSUPA:
            case NetworkConstants.NETWORK_TYPE_HSPA:
            case NetworkConstants.NETWORK_TYPE_EVDO_B:
            case NetworkConstants.NETWORK_TYPE_EHRPD:
            case NetworkConstants.NETWORK_TYPE_HSPAP:
                retval = NETWORK_CLASS_3G;
                break;

            case NetworkConstants.NETWORK_TYPE_LTE:
                retval = NETWORK_CLASS_4G;
                break;

            default:
                retval = NETWORK_CLASS_OTHER;
        }
        return retval;
    }

    /**
     * 获取设备UID
     */
    public static String getDeviceId() {
        final TelephonyManager tm = (TelephonyManager) AppContext.context.getSystemService(Context.TELEPHONY_SERVICE);

        String uid = null;
        if (tm == null) {
            uid = getMacAddress();
        } else {
            // The telephony id is preferred; the MAC address is used only when there is no
            // telephony service or the id is empty.
            uid = tm.getDeviceId();
            if (TextUtils.isEmpty(uid)) {
                uid = getMacAddress();
            }
        }

        return uid;
    }

    /**
     * 获取设备MAC地址
     */
    public static String getMacAddress() {
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }

        final WifiManager wifiManager = (WifiManager) AppContext.context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                macAddress = wifiInfo.getMacAddress();

                if (!TextUtils.isEmpty(macAddress)) {
                    // Colons are removed, so the address becomes one string of hex digits.
                    macAddress = macAddress.replaceAll(":", "");
                }
            }
        }
        // Turns a null result into "" so callers never get null.
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = "";
        }

        return macAddress;
    }

    /**
     * 获取设备SDK版本
     */
    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * 获取设备型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取设备OS版本
     */
    public static String getOsVersion() {
        String osVer = Build.VERSION.RELEASE;

        // Capped at 50 characters, as in getAppVersion.
        if (osVer.length() > 50) {
            osVer = osVer.substring(0, 50);
        }
        return osVer;
    }

    /**
     * 获取当前时区（分钟偏移）
     */
    public static long getTimeZoneOffsetMinutes() {
        final TimeZone tz = TimeZone.getDefault();
        // The raw offset leaves out daylight saving; UTC+8 gives 28,800,000 ms, which is 480
        // minutes.
        final long offset = tz.getRawOffset();
        return offset / (60 * 1000);
    }

    /**
     * 获取语言
     */
    public static String getLanguage() {
        // Gives language and country joined by a dash, such as "zh-CN"; an empty country leaves a
        // trailing dash.
        return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
    }

    /**
     * 获取网络类型
     */
    public static int getNetworkType() {

        // Result codes: 0 unknown, 1 no connection, 10 Wi-Fi, 30 other mobile, 50, 60 and 70 for
        // 2G, 3G and 4G.
        final int NET_NONE = 1;

        final int NET_WIFI = 10;

        final int NET_UNKNOWN = 0;

        final int NET_2G = 50;

        final int NET_3G = 60;

        final int NET_4G = 70;

        final int NET_OTHER = 30;

        try {
            Context context = AppContext.context;
            if (context == null)
                return NET_UNKNOWN;
            final ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo == null)
                return NET_NONE;
            if (!activeNetInfo.isConnected())
                return NET_NONE;
            final int type = activeNetInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return NET_WIFI;
            }
            // When the telephony class is unknown, a WAP APN is reported as 2G and anything else
            // as other mobile.
            if (type == ConnectivityManager.TYPE_MOBILE) {
                final int networkClass = getNetworkClass(context);
                if (networkClass == NETWORK_CLASS_2G)
                    return NET_2G;
                else if (networkClass == NETWORK_CLASS_3G)
                    return NET_3G;
                else if (networkClass == NETWORK_CLASS_4G)
                    return NET_4G;
                else if (isWapApn(context))
                    return NET_2G;
                else
                    return NET_OTHER;
            }
        } catch (final Exception e) {
        }
        // Reached by non-Wi-Fi, non-mobile networks and by any exception caught above, such as a
        // null connectivity manager.
        return NET_UNKNOWN;
    }

    /**
     * 获取网络是否可用
     */
    public static boolean isNetworkConnected() {
        final Context context = AppContext.context;

        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;

        final NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null)
            return false;


        return activeNetInfo.isConnected();
    }

    /**
     * 判断是否wifi
     */
    public static boolean isWifiConnected() {
        final Context context = AppContext.context;

        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        final NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            // Connected but not Wi-Fi gives false.
            return activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return false;
    }

    /**
     * 检测是否Root
     */
    public static boolean hasSuBinary() {
        try {
            // Looks for an su binary in the two usual system paths; any error reading them gives
            // false.
            if ((new File("/system/bin/su")).exists() || (new File("/system/xbin/su")).exists()) {
                return true;
            } else {
                return false;
            }
        } catch (final Exception e) {
            return false;
        }


    }

    /**
     * 检查是否为重新安装：本地配置是新的，但系统设置里已有安装时间
     */
    public static boolean isReinstall() {

        Context context = AppContext.context;
        boolean result = false;
        //保存安装包时间，通过该时间区分是否是新安装
        if (AnalyticsConfig.checkAndMarkNewApp()) {
            // The key is built from the package name, so each app using this code keeps its own
            // install time.
            String install_at_key = "bd91.analytics." + context.getPackageName() + ".install_at";
            // Settings.System values are held by the system, not in the app's own data, so a value
            // written by an earlier install is still found after the app's preferences are gone.
            long install_at = Settings.System.getLong(context.getContentResolver(), install_at_key, -1);
            if (install_at == -1) {
                //新安装，保存安装包时间
                Settings.System.putLong(context.getContentResolver(), install_at_key, System.currentTimeMillis());
            } else {
                //已有安装时间，说明是重新安装
                result = true;
            }
        }
        return result;

    }
}
