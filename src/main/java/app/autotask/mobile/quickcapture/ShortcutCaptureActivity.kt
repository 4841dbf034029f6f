package app.autotask.mobile.quickcapture

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

class ShortcutCaptureActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val captureType =
      when (intent.data?.host) {
        "quick-note" -> "note"
        "todo" -> "todo"
        else -> {
          finish()
          return
        }
      }

    // A missing overlay permission or a startActivity exception both fall through to the
    // MainActivity route below.
    if (Settings.canDrawOverlays(this)) {
      val started = runCatching {
        val captureIntent =
          Intent(this, QuickCaptureActivity::class.java).apply {
            putExtra(QuickCaptureActivity.EXTRA_KIND, captureType)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
          }
        startActivity(captureIntent)
        true
      }.getOrDefault(false)
      if (started) {
        finish()
        return
      }
    }

    val action = if (captureType == "todo") "todo/create" else "quick-note"
    val fallbackIntent =
      Intent(Intent.ACTION_VIEW, Uri.parse("autotask://$action?source=app_shortcut")).apply {
        setClassName(packageName, "$packageName.MainActivity")
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
      }
    startActivity(fallbackIntent)
    finish()
  }
}
