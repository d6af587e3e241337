/*
 * Holds the image folder path under the app name, plus two request code constants.
 */
package com.taldatec.beenews.config;

public class BeeNewsConfig {
    public static final String IMAGE_DIR = ImageConfig.APP_NAME + "/Image";

    public static class Code {
        public static final int CODE_BASE = 0;
        public static final int CODE_SHARE_LIST = 7;
    }
}
