/*
 * Stand-in for React Native's ReactActivityDelegate: starts the host for its activity and shows
 * the root view of the JS component. With no renderer, the root view is a plain view that names
 * the component.
 */
package com.facebook.react;

import android.os.Bundle;
import android.content.Intent;
import android.view.View;

public class ReactActivityDelegate {
  private final ReactActivity activity;
  private final String mainComponentName;

  public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
    this.activity = activity;
    this.mainComponentName = mainComponentName;
  }

  public String getMainComponentName() {
    return mainComponentName;
  }

  protected ReactHost getReactHost() {
    return ((ReactApplication) activity.getApplication()).getReactHost();
  }

  public void onCreate(Bundle savedInstanceState) {
    getReactHost().onHostResume(activity);
    View rootView = new View(activity);
    rootView.setContentDescription(getMainComponentName());
    activity.setContentView(rootView);
  }

  public boolean onNewIntent(Intent intent) {
    getReactHost().onNewIntent(activity, intent);
    return true;
  }

  /** JS has no back handler, so it asks for the activity's default handling, as RN's JS does. */
  public boolean onBackPressed() {
    if (!getReactHost().onBackPressed()) {
      activity.invokeDefaultOnBackPressed();
    }
    return true;
  }
}
