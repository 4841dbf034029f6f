/*
 * Delivers plain text shared into the app to JavaScript in two ways. Text on a new intent is
 * emitted at once as an autotaskShareIntent event and also kept. consumeInitialShare returns the
 * text from the current activity's intent, or else the kept value, and then clears both.
 */
package app.autotask.mobile.quickactions

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule

class ShareIntentModule(
  private val reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext), ActivityEventListener {

  companion object {
    const val NAME = "ShareIntentModule"
    const val EVENT_SHARE_INTENT = "autotaskShareIntent"
  }

  /**
   * Written only by onNewIntent, and reset to null by every consumeInitialShare call.
   */
  private var pendingShareText: String? = null

  init {
    reactContext.addActivityEventListener(this)
  }

  override fun getName(): String = NAME

  @ReactMethod
  fun consumeInitialShare(promise: Promise) {
    val activity = currentActivity
    val intentShareText = extractShareText(activity?.intent)
    // Text in the activity's current intent wins over the pending value. The pending value is
    // cleared either way, so a second call resolves null unless a new share has arrived.
    val shareText = intentShareText ?: pendingShareText
    pendingShareText = null

    // Drop the shared text extra so the same share is not delivered again,
    // ignoring any failure while doing so.
    if (activity != null) {
      try {
        activity.intent?.removeExtra(Intent.EXTRA_TEXT)
      } catch (_: Exception) {
      }
    }
    promise.resolve(shareText)
  }

  override fun onActivityResult(
    activity: Activity,
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    // Required ActivityEventListener callback; this module does not start activities.
  }

  override fun onNewIntent(intent: Intent) {
    val shareText = extractShareText(intent) ?: return
    pendingShareText = shareText
    emitShare(shareText)
  }

  private fun extractShareText(intent: Intent?): String? {
    // Only ACTION_SEND with MIME type exactly text/plain is accepted; other actions, other types
    // or a null intent give null.
    if (
      intent?.action != Intent.ACTION_SEND ||
        intent.type != "text/plain"
    ) {
      return null
    }
    val text = intent.getStringExtra(Intent.EXTRA_TEXT)?.trim()
    // Surrounding whitespace is trimmed, so "  buy milk " becomes "buy milk", and a
    // whitespace-only extra becomes null.
    return if (text.isNullOrEmpty()) null else text
  }

  private fun emitShare(shareText: String) {
    reactContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      .emit(EVENT_SHARE_INTENT, shareText)
  }
}
