/* Stand-in for React Native's Arguments: makes the values handed to JS. */
package com.facebook.react.bridge;

public final class Arguments {
  private Arguments() {}

  public static WritableArray createArray() {
    return new WritableArray();
  }
}
