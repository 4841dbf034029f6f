/*
 * Lets JavaScript read the captures queued by QuickCaptureActivity, as a JSON array string of
 * {kind, text, time} objects, and clear them once they are stored on the JS side.
 */
package app.autotask.mobile.quickcapture

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class FloatingCaptureModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String = "FloatingCaptureModule"

  @ReactMethod
  fun getPendingCaptures(promise: Promise) {
    try {
      promise.resolve(FloatingCaptureStore.getPendingCaptures(reactApplicationContext))
    } catch (e: Exception) {
      promise.reject("GET_PENDING_CAPTURES_ERROR", e.message, e)
    }
  }

  @ReactMethod
  fun clearPendingCaptures(promise: Promise) {
    try {
      FloatingCaptureStore.clearPendingCaptures(reactApplicationContext)
      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("CLEAR_PENDING_CAPTURES_ERROR", e.message, e)
    }
  }
}
