/*
 * Stand-in for React Native's ReactNativeApplicationEntryPoint. The real one loads React Native's
 * JNI libraries, which are built for Android and do not load on the JVM; here there is nothing to
 * load.
 */
package com.facebook.react;

import android.content.Context;

public final class ReactNativeApplicationEntryPoint {
  private ReactNativeApplicationEntryPoint() {}

  public static void loadReactNative(Context context) {}
}
