/*
 * Compile-time constants describing this package's build: its name, version, a false debug flag,
 * the release build type and an empty default value.
 */
package com.galdetix.gamezonesdk;

/**
 * Build constants
 */
public final class SdkConfig {
    public final static String DEFAULT_VALUE = "";

    public static final String PACKAGE_NAME = "com.galdetix.gamezonesdk";
    public static final String VERSION_NAME = "1.0";
    public static final int VERSION_CODE = 1;
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
