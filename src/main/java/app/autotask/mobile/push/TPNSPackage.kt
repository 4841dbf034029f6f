/*
 * Hands React Native a single TPNSModule built on the given context and no view managers;
 * MainApplication adds this package to the host's list.
 */
package app.autotask.mobile.push

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

// Registers the native TPNS push bridge module.
class TPNSPackage : ReactPackage {
  override fun createNativeModules(context: ReactApplicationContext): List<NativeModule> =
    listOf(TPNSModule(context))

  override fun createViewManagers(context: ReactApplicationContext): List<ViewManager<*, *>> =
    emptyList()
}
