/*
 * Each constant is built from BASE once, when the class initializes, so setting the property
 * afterwards changes nothing. Several URLs carry %s placeholders in String.format style.
 */
package com.taldatec.beenews.config;

import com.taldatec.beenews.account.AccountManager;

import java.util.LinkedHashMap;

/**
 * The news API's URLs. The base address comes from the system property "beenews.server", read when
 * this class loads. GET URLs end in a query, so the common parameters start with "&".
 */
public class ApiUrls {

    /**
     * Falls back to a local address on port 8080 when the property is unset.
     */
    static final String BASE = System.getProperty("beenews.server", "http://localhost:8080");

    public static final String LOGIN_URL = BASE + "/user/login";
    public static final String UPDATE_LOGIN_TIME_URL = BASE + "/user/logintime";
    public static final String BIND_PHONE_URL = BASE + "/user/bind";
    public static final String UNBIND_PHONE_URL = BASE + "/user/unbind";
    /**
     * Two placeholders, filled in order: phone number, then country.
     */
    public static final String SEND_SMS_URL = BASE + "/sms/send?pnum=%s&country=%s";
    public static final String PHONE_REG_URL = BASE + "/sms/verify";
    /**
     * The URL ends in "?", so appending getCommonParams() gives "/sub/list?&uid=42", with an empty
     * first parameter.
     */
    public static final String SUBSCRIBE_URL = BASE + "/sub/list?";
    public static final String SUB_UPDATE_URL = BASE + "/sub/update";
    public static final String SUBSCRIBE_SYNC_URL = BASE + "/sub/sync";
    public static final String FAVORITE_GET_URL = BASE + "/fav/list?";
    public static final String FAV_UPDATE_URL = BASE + "/fav/update";
    public static final String FAVORITE_SYNC_URL = BASE + "/fav/sync";
    public static final String DATA_URL = BASE + "/news/list";
    /**
     * Four placeholders, in order: appid, date, scale, id.
     */
    public static final String DETAIL_DATA_URL = BASE + "/news/detail?appid=%s&date=%s&scale=%s&id=%s";
    public static final String SEARCH_URL = BASE + "/search/app";
    /**
     * Same path as SEARCH_URL.
     */
    public static final String SEARCH_APP_URL = BASE + "/search/app";
    public static final String SEARCH_CONTENT_URL = BASE + "/search/content";
    public static final String APP_TYPES_URL = BASE + "/app/types";
    public static final String APP_BY_TYPE_URL = BASE + "/app/bytype";
    public static final String APPID_BY_PACKAGE_URL = BASE + "/app/bypackage";
    public static final String GET_CONFIG_URL = BASE + "/config?";
    public static final String SHARE_LIST_URL = BASE + "/share/list?";
    public static final String TAILS_DATA_URL = BASE + "/share/tails?channel=%s";
    public static final String SYSTIME_URL = BASE + "/systime?";
    public static final String UPDATE_URL = BASE + "/update?";

    public static String getCommonParams() {
        // The uid is read on every call, so it follows account changes. A null uid is concatenated
        // as the text "null".
        return "&uid=" + AccountManager.getUid();
    }

    /** A new map on each call: callers add their own entries to it. */
    public static LinkedHashMap<String, String> getCommonParamMap() {
        // LinkedHashMap keeps insertion order, so uid stays the first entry before anything
        // callers add.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // Key and value both include their double quotes, for example "uid" and "42", as
        // ready-quoted JSON tokens.
        map.put("\"uid\"", "\"" + AccountManager.getUid() + "\"");
        return map;
    }
}
