package com.TorleNex.realtime;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.TorleNex.realtime";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1507829165;
    public static final String VERSION_NAME = "15.19";
}
