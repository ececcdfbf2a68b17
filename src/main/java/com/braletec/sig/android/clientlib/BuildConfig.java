package com.braletec.sig.android.clientlib;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.braletec.sig.android.clientlib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  /**
   * @deprecated Use {@link #APPLICATION_ID} instead.
   */
  @Deprecated
  public static final String PACKAGE_NAME = "com.braletec.sig.android.clientlib";
}
