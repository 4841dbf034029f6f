/*
 * Stand-in for Expo's SplashScreenManager. The real one keeps the splash over the activity until JS
 * hides it; with no JS here, the splash is the window background of the activity's theme
 * (Theme.App.SplashScreen) behind the root view.
 */
package expo.modules.splashscreen

import android.app.Activity

object SplashScreenManager {
  fun registerOnActivity(activity: Activity) {}
}
