/* Stand-in for React Native's ReleaseLevel: which feature flags the runtime starts with. */
package com.facebook.react.common;

public enum ReleaseLevel {
  STABLE
}
