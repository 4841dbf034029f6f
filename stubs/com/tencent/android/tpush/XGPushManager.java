/*
 * Stand-in for the TPNS SDK's XGPushManager; the push server can't be had. Registration issues a
 * fresh random 64-character hex token, keeps it for XGPushConfig.getToken and reports it on the
 * main thread; unregistration drops it.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.security.SecureRandom;

public final class XGPushManager {
  private static final SecureRandom RANDOM = new SecureRandom();

  private XGPushManager() {}

  public static void registerPush(Context context, XGIOperateCallback callback) {
    byte[] bytes = new byte[32];
    RANDOM.nextBytes(bytes);
    StringBuilder token = new StringBuilder();
    for (byte b : bytes) {
      token.append(String.format("%02x", b));
    }
    XGPushConfig.token = token.toString();
    new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(XGPushConfig.token, 0));
  }

  public static void unregisterPush(Context context, XGIOperateCallback callback) {
    XGPushConfig.token = null;
    new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(null, 0));
  }
}
