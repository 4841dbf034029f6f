/*
 * The capture input. The back key runs onBackPressListener before the keyboard takes it, so one
 * press closes the whole capture dialog instead of only hiding the keyboard.
 */
package app.autotask.mobile.quickcapture

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.EditText

class QuickCaptureEditText(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {
  var onBackPressListener: (() -> Unit)? = null

  override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
    val listener = onBackPressListener
    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && listener != null) {
      listener()
      return true
    }
    return super.onKeyPreIme(keyCode, event)
  }
}
