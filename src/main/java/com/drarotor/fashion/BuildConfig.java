package com.drarotor.fashion;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.drarotor.fashion";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "nineone";
    public static final int VERSION_CODE = 20000;
    public static final String VERSION_NAME = "2.0";
}
