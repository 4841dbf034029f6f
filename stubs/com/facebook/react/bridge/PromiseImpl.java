/* Stand-in for React Native's PromiseImpl: the JS side of a call, kept once settled. */
package com.facebook.react.bridge;

public class PromiseImpl implements Promise {
  private boolean settled;
  private Object value;
  private String code;
  private String message;

  @Override
  public void resolve(Object value) {
    settle(value, null, null);
  }

  @Override
  public void reject(String code, String message) {
    settle(null, code, message);
  }

  @Override
  public void reject(String code, String message, Throwable throwable) {
    settle(null, code, message);
  }

  private void settle(Object value, String code, String message) {
    if (settled) {
      throw new IllegalStateException("promise settled twice");
    }
    settled = true;
    this.value = value;
    this.code = code;
    this.message = message;
  }

  public boolean isSettled() {
    return settled;
  }

  public Object getValue() {
    return value;
  }

  /** The rejection code, or null when the call resolved. */
  public String getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
}
