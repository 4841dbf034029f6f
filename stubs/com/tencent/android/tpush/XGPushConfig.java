/*
 * Stand-in for the TPNS SDK's XGPushConfig. The credentials come from the application's
 * XG_ACCESS_ID / XG_ACCESS_KEY meta-data (the shipped manifest has none); the setters keep their
 * values for the push stand-in.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class XGPushConfig {
  static String token;
  static boolean debug;
  static boolean otherPush;
  static String miPushAppId;
  static String miPushAppKey;

  private XGPushConfig() {}

  private static Object metaData(Context context, String name) {
    try {
      Bundle metaData =
          context
              .getPackageManager()
              .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
              .metaData;
      return metaData == null ? null : metaData.get(name);
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  /** 0 when the id is missing or not a number. */
  public static long getAccessId(Context context) {
    Object value = metaData(context, "XG_ACCESS_ID");
    try {
      return value == null ? 0L : Long.parseLong(value.toString().trim());
    } catch (NumberFormatException e) {
      return 0L;
    }
  }

  public static String getAccessKey(Context context) {
    Object value = metaData(context, "XG_ACCESS_KEY");
    return value == null ? null : value.toString();
  }

  public static String getToken(Context context) {
    return token;
  }

  /**
   * Only records the flag, which nothing here reads; the SDK's own enableDebug turns on its debug
   * logging.
   */
  public static void enableDebug(Context context, boolean enabled) {
    debug = enabled;
  }

  public static void setMiPushAppId(Context context, String appId) {
    miPushAppId = appId;
  }

  public static void setMiPushAppKey(Context context, String appKey) {
    miPushAppKey = appKey;
  }

  public static void enableOtherPush(Context context, boolean enabled) {
    otherPush = enabled;
  }

  public static boolean isOtherPushEnabled(Context context) {
    return otherPush;
  }

  public static class Build {
    int logLevel;

    public Build(Context context) {}

    public Build setLogLevel(int level) {
      logLevel = level;
      return this;
    }
  }
}
