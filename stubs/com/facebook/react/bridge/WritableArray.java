/* Stand-in for React Native's WritableArray: an array handed to JS; it prints as a JS array. */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class WritableArray {
  private final List<Object> values = new ArrayList<>();

  public void pushInt(int value) {
    values.add(value);
  }

  @Override
  public String toString() {
    return values.toString();
  }
}
