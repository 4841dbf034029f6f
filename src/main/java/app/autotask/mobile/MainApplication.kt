/*
 * Builds the app-wide React host and forwards Android application lifecycle events to Expo
 * modules. The host is assembled on first use from the autolinked packages plus the app's own
 * native packages.
 */
package app.autotask.mobile

import android.app.Application
import android.content.res.Configuration
import app.autotask.mobile.push.TPNSPackage
import app.autotask.mobile.quickactions.ShareIntentPackage
import app.autotask.mobile.quickcapture.FloatingCapturePackage
import app.autotask.mobile.widget.TodoWidgetPackage
import app.autotask.mobile.window.WindowPackage
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint.loadReactNative
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ExpoReactHostFactory

class MainApplication: Application(), ReactApplication {

  /**
   * Created once, on first access. The list from PackageList is extended in place, so the five app
   * packages come after the autolinked ones.
   */
  override val reactHost: ReactHost by lazy {
      val packages = PackageList(this).packages
      packages.add(TodoWidgetPackage())
      packages.add(ShareIntentPackage())
      packages.add(FloatingCapturePackage())
      packages.add(WindowPackage())
      packages.add(TPNSPackage())
      ExpoReactHostFactory.getDefaultReactHost(
        context = applicationContext,
        packageList = packages
      )
  }

  override fun onCreate() {
    super.onCreate()
    // "stable".uppercase() gives "STABLE", which valueOf resolves, and the catch also falls back
    // to STABLE. So the release level set here is always STABLE, and it is set before
    // loadReactNative runs.
    DefaultNewArchitectureEntryPoint.releaseLevel = try {
      ReleaseLevel.valueOf("stable".uppercase())
    } catch (e: IllegalArgumentException) {
      ReleaseLevel.STABLE
    }
    loadReactNative(this)
    ApplicationLifecycleDispatcher.onApplicationCreate(this)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
  }
}
