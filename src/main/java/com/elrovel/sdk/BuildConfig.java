package com.elrovel.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.elrovel.sdk";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 234;
  public static final String VERSION_NAME = "2.3.4";
  public static final boolean ENABLE_TRACE = false;
  public static final boolean ENABLE_ENCRYPT = false;
}
