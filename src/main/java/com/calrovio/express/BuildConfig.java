package com.calrovio.express;

/**
 * Build constants of the app (the values the build of this flavour gives; version name and code as
 * the app's own screens show them).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.calrovio.express";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "product";
    public static final int VERSION_CODE = 29;
    public static final String VERSION_NAME = "2.9.032116.product";

    private BuildConfig() {
    }
}
