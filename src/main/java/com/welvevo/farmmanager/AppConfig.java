/*
 * Constants describing this release build: application id, build type, distribution channel and
 * version.
 */
package com.welvevo.farmmanager;

public final class AppConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.welvevo.farmmanager";
  public static final String BUILD_TYPE = "release";
  public static final String CHANNEL = "yingyongbao";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.2.0";

  /**
   * Negation of DEBUG, which parses to false, so this is true.
   */
  public static final boolean ENABLE_LOG = !DEBUG;
}
