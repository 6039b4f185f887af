package com.branoro.annto;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.branoro.annto";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "midea_driver_release";
  public static final int VERSION_CODE = 2006;
  public static final String VERSION_NAME = "2.0.6";
}
