/*
 * Exposes the widget to React Native JavaScript. One call stores a new task JSON snapshot and
 * redraws every widget; the other only redraws from what is already stored. Each resolves its
 * promise with true on success, or rejects it with its own error code if the native side throws.
 */
package app.autotask.mobile.widget

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class TaskWidgetModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "TaskWidgetModule"
    }

    @ReactMethod
    fun setTaskWidgetData(tasksJson: String, promise: Promise) {
        try {
            TaskWidgetDataManager.saveTasks(reactApplicationContext, tasksJson)
            TaskWidgetProvider.updateAllWidgets(reactApplicationContext)
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject("SET_TASK_WIDGET_DATA_ERROR", e.message, e)
        }
    }

    @ReactMethod
    fun reloadTaskWidget(promise: Promise) {
        try {
            TaskWidgetProvider.updateAllWidgets(reactApplicationContext)
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject("RELOAD_TASK_WIDGET_ERROR", e.message, e)
        }
    }
}
