package com.taldatec.beenews.config;

public class BeeNewsConfig {
    public static final String APP_NAME = ImageConfig.APP_NAME;
    public static final String IMAGE_DIR = APP_NAME + "/Image";

    public static class Code {
        public static final int CODE_BASE = 0;
        public static final int CODE_SIX = ImageConfig.RequestCode.CODE_SIX;
        public static final int CODE_SHARE_LIST = 7;
    }

    public static class Switch {
        public static final String OFF = ImageConfig.ResultCode.OFF;
    }
}
