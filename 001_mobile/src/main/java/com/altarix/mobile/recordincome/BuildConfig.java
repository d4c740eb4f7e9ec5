package com.altarix.mobile.recordincome;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.altarix.mobile.recordincome";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wandoujia";
  public static final int VERSION_CODE = 10100;
  public static final String VERSION_NAME = "1.1.0";

  public static final boolean LOG_DEBUG = false;
}
