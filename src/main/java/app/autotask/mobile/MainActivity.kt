/*
 * Hosts the React Native UI. The Expo splash screen is registered before the base activity is
 * created. Rendering goes through a DefaultReactActivityDelegate wrapped by Expo's
 * ReactActivityDelegateWrapper, and the back button gets a fallback that depends on the Android
 * version.
 */
package app.autotask.mobile

import android.os.Build
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint.fabricEnabled
import com.facebook.react.defaults.DefaultReactActivityDelegate
import expo.modules.ReactActivityDelegateWrapper
import expo.modules.splashscreen.SplashScreenManager

class MainActivity : ReactActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    // Keep the Expo splash overlaid during app launch. Passing `null` skips
    // restoring the saved instance state.
    SplashScreenManager.registerOnActivity(this)
    super.onCreate(null)
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "main"

  /**
   * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
   * which allows you to enable New Architecture with a single boolean flag [fabricEnabled]
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      ReactActivityDelegateWrapper(
          this,
          true,
          object : DefaultReactActivityDelegate(
              this,
              mainComponentName,
              fabricEnabled
          ) {})

  /**
   * On Android 11 and below, move the task to the background instead of finishing the root
   * activity; fall back to the default behavior if that is not possible.
   */
  override fun invokeDefaultOnBackPressed() {
    // SDK level 30 is Android 11, so a device on 30 takes this branch and one on 31 goes straight
    // to the default handling below.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
      // moveTaskToBack(false) only moves the task when this activity is its root, and returns
      // false otherwise; in that case the default handler runs instead.
      if (!moveTaskToBack(false)) {
        super.invokeDefaultOnBackPressed()
      }
      return
    }
    super.invokeDefaultOnBackPressed()
  }
}
