/*
 * Queues the notes and to-dos saved by QuickCaptureActivity as a JSON array of {kind, text, time}
 * objects in one private preferences file, until JavaScript reads and clears them. A missing key
 * reads as an empty array.
 */
package app.autotask.mobile.quickcapture

import android.content.Context
import android.content.SharedPreferences
import app.autotask.mobile.R
import org.json.JSONArray
import org.json.JSONObject

object FloatingCaptureStore {
  private const val PREFS_NAME = "autotask_floating_capture_prefs"
  private const val KEY_PENDING_CAPTURES = "pending_captures"
  private const val MAX_PENDING_CAPTURES = 100

  private fun getPrefs(context: Context): SharedPreferences {
    return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
  }

  /**
   * Throws with the queue-full text once MAX_PENDING_CAPTURES items wait for JavaScript, so
   * nothing already queued is dropped.
   */
  fun appendPendingCapture(context: Context, kind: String, text: String) {
    val prefs = getPrefs(context)
    val pending = JSONArray(prefs.getString(KEY_PENDING_CAPTURES, "[]") ?: "[]")
    if (pending.length() >= MAX_PENDING_CAPTURES) {
      throw IllegalStateException(context.getString(R.string.floating_capture_queue_full))
    }
    pending.put(
      JSONObject()
        .put("kind", kind)
        .put("text", text)
        .put("time", System.currentTimeMillis())
    )
    prefs.edit().putString(KEY_PENDING_CAPTURES, pending.toString()).apply()
  }

  fun getPendingCaptures(context: Context): String {
    return getPrefs(context).getString(KEY_PENDING_CAPTURES, "[]") ?: "[]"
  }

  fun clearPendingCaptures(context: Context) {
    getPrefs(context).edit().putString(KEY_PENDING_CAPTURES, "[]").apply()
  }
}
