/*
 * Exposes two promise-based methods to React Native JavaScript under the name QuotaWidgetModule.
 * One stores a quota JSON string and then calls QuotaWidgetProvider.updateAllWidgets; the other
 * only calls updateAllWidgets. Each resolves true on success, or rejects with its own error code
 * and the exception.
 */
package app.autotask.mobile.widget

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class QuotaWidgetModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return "QuotaWidgetModule"
  }

  @ReactMethod
  fun setQuotaWidgetData(quotaJson: String, promise: Promise) {
    try {
      // The string is stored without parsing; malformed JSON only shows up later as default text
      // in getSnapshot.
      QuotaWidgetDataManager.saveQuota(reactApplicationContext, quotaJson)
      QuotaWidgetProvider.updateAllWidgets(reactApplicationContext)
      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("SET_QUOTA_WIDGET_DATA_ERROR", e.message, e)
    }
  }

  @ReactMethod
  fun reloadQuotaWidget(promise: Promise) {
    try {
      QuotaWidgetProvider.updateAllWidgets(reactApplicationContext)
      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("RELOAD_QUOTA_WIDGET_ERROR", e.message, e)
    }
  }
}
