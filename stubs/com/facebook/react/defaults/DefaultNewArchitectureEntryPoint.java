/* Stand-in for React Native's DefaultNewArchitectureEntryPoint: the new-architecture settings. */
package com.facebook.react.defaults;

import com.facebook.react.common.ReleaseLevel;

public final class DefaultNewArchitectureEntryPoint {
  private DefaultNewArchitectureEntryPoint() {}

  public static ReleaseLevel releaseLevel = ReleaseLevel.STABLE;

  public static boolean fabricEnabled = true;
}
