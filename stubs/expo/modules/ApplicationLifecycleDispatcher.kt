/*
 * Stand-in for Expo's ApplicationLifecycleDispatcher, which hands application events to the Expo
 * modules' lifecycle listeners; no Expo module is in this build, so there is no one to tell.
 */
package expo.modules

import android.app.Application
import android.content.res.Configuration

object ApplicationLifecycleDispatcher {
  fun onApplicationCreate(application: Application) {}

  fun onConfigurationChanged(application: Application, newConfig: Configuration) {}
}
