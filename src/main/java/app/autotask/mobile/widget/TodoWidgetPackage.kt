/*
 * Registers the three widget bridge modules (to-do, task and quota) and no view managers;
 * MainApplication adds this package to the host's list.
 */
package app.autotask.mobile.widget

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class TodoWidgetPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(
            TodoWidgetModule(reactContext),
            TaskWidgetModule(reactContext),
            QuotaWidgetModule(reactContext)
        )

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
        emptyList()
}
