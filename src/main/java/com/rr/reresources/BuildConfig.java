package com.rr.reresources;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.rr.reresources";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "major";
  public static final int VERSION_CODE = 31;
  public static final String VERSION_NAME = "1.0.31";
  public static final boolean LOG_CONFIG_ENABLE = false;
}
