package app.autotask.mobile.widget

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class TodoWidgetModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "TodoWidgetModule"
    }

    @ReactMethod
    fun setWidgetData(todosJson: String, listsJson: String, promise: Promise) {
        try {
            TodoWidgetDataManager.saveTodos(reactApplicationContext, todosJson)
            TodoWidgetDataManager.saveLists(reactApplicationContext, listsJson)
            
            // 强制触发刷新 AppWidget UI
            TodoWidgetProvider.updateAllWidgets(reactApplicationContext)
            
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject("SET_WIDGET_DATA_ERROR", e.message, e)
        }
    }

    @ReactMethod
    fun getPendingCompletions(promise: Promise) {
        try {
            val pendings = TodoWidgetDataManager.getPendingCompletions(reactApplicationContext)
            // Each stored id is copied into a JS array as an int, so JS receives a plain number
            // array, which is empty when nothing is pending.
            val arr = Arguments.createArray()
            pendings.forEach { id ->
                arr.pushInt(id)
            }
            promise.resolve(arr)
        } catch (e: Exception) {
            promise.reject("GET_PENDING_ERROR", e.message, e)
        }
    }

    @ReactMethod
    fun clearPendingCompletions(promise: Promise) {
        try {
            TodoWidgetDataManager.clearPendingCompletions(reactApplicationContext)
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject("CLEAR_PENDING_ERROR", e.message, e)
        }
    }

    @ReactMethod
    fun reloadWidget(promise: Promise) {
        try {
            // This only asks the widget to redraw from data already cached; nothing is saved.
            TodoWidgetProvider.updateAllWidgets(reactApplicationContext)
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject("RELOAD_WIDGET_ERROR", e.message, e)
        }
    }
}
