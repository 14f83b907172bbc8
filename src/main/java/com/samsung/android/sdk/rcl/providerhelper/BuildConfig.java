package com.samsung.android.sdk.rcl.providerhelper;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.samsung.android.sdk.rcl.providerhelper";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 51;
  public static final String VERSION_NAME = "";
}
