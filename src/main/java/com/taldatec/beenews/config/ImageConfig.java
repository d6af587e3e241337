/*
 * Shared constants: the app name, numeric request codes, string result codes and a default country
 * code.
 */
package com.taldatec.beenews.config;

public class ImageConfig {
    public static final String APP_NAME = "BeeNews";

    public static class RequestCode {
        public static final int CODE_ONE = 1;
        public static final int CODE_TWO = 2;
        public static final int CODE_SIX = 6;
    }

    /** OFF is success, ON failure. */
    public static class ResultCode {
        public static final String OFF = "0";
        public static final String ON = "1";
    }

    /**
     * The default country as a two-letter lower-case code.
     */
    public static class Country {
        public static final String COUNTRY_CODE = "cn";
    }
}
