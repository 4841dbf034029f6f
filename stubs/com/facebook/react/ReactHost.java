/*
 * Stand-in for React Native's ReactHost, the host that loads the JS bundle. Here it does the
 * host's part alone: when the first activity starts it makes one ReactApplicationContext and every
 * package's native modules on it, makes that activity current and hands it new intents. No JS
 * registers a back handler, so back is never taken here.
 */
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import java.util.List;

public class ReactHost {
  private final Context context;
  private final List<ReactPackage> packages;
  private ReactApplicationContext reactContext;

  public ReactHost(Context context, List<ReactPackage> packages) {
    this.context = context;
    this.packages = packages;
  }

  public ReactApplicationContext getCurrentReactContext() {
    return reactContext;
  }

  public void onHostResume(Activity activity) {
    if (reactContext == null) {
      reactContext = new ReactApplicationContext(context);
      for (ReactPackage reactPackage : packages) {
        for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
          reactContext.addNativeModule(module);
        }
      }
    }
    reactContext.onHostResume(activity);
  }

  public void onNewIntent(Activity activity, Intent intent) {
    if (reactContext != null) {
      reactContext.onNewIntent(activity, intent);
    }
  }

  public boolean onBackPressed() {
    return false;
  }
}
