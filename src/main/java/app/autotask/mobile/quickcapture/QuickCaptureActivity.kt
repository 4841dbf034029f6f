/*
 * Shows a dimmed, untitled dialog over a transparent window where the user types a note or to-do
 * and saves it through FloatingCaptureStore. onCreate wires the views and listeners, then
 * applyCaptureIntent reads the kind and optional prefill text from the launching intent.
 * onNewIntent repeats that for each later intent, so prefill text is appended to what is already
 * typed rather than replacing it. The kind field changes only through setKind, which also recolors
 * the chips, and it decides what kind is stored on save. The close button, a tap outside the card,
 * the input's back callback and a successful save all go through one closure that hides the
 * keyboard before finishing.
 */
package app.autotask.mobile.quickcapture

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.autotask.mobile.R

class QuickCaptureActivity : Activity() {
  private var input: QuickCaptureEditText? = null
  private var noteChip: TextView? = null
  private var todoChip: TextView? = null
  /**
   * Holds KIND_NOTE or KIND_TODO and is read when saving.
   */
  private var kind = KIND_NOTE

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    requestWindowFeature(Window.FEATURE_NO_TITLE)

    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    window?.setDimAmount(0.40f)
    // Before API 30 the window resizes for the keyboard; on API 30 and above the block below
    // switches to ADJUST_NOTHING and pads the root by hand instead.
    window?.setSoftInputMode(
      WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    )
    
    // Dismissal of touches completely outside the window bounds is natively handled by Android!
    setFinishOnTouchOutside(true)

    setContentView(R.layout.activity_quick_capture)

    val rootView = findViewById<View>(R.id.quick_capture_root)
    
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
      window.setDecorFitsSystemWindows(false)
      window.setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or
          WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
      )
      rootView.setOnApplyWindowInsetsListener { view, insets ->
        val systemBars = insets.getInsets(android.view.WindowInsets.Type.systemBars())
        // Bottom padding is the larger of the system bar and keyboard heights, e.g. 48 and 900
        // gives 900, so the card sits above the keyboard without adding the bar height on top.
        val ime = insets.getInsets(android.view.WindowInsets.Type.ime())
        // Apply keyboard insets to the bottom to shift the content up
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, kotlin.math.max(systemBars.bottom, ime.bottom))
        insets
      }
      // Forces a first inset pass so the padding is right before any keyboard change happens.
      rootView.requestApplyInsets()
    }

    val cardView = findViewById<View>(R.id.quick_capture_card)
    val closeButton = findViewById<ImageView>(R.id.capture_close)
    
    // The token comes from the input, else the focused view, else the decor view, so the keyboard
    // can be hidden even without the input; finish runs whether or not a token was found.
    val closeCapture = {
      val imm = getSystemService(INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
      val windowToken = input?.windowToken 
         ?: currentFocus?.windowToken 
         ?: window?.decorView?.windowToken
      if (windowToken != null && imm != null) {
         imm.hideSoftInputFromWindow(windowToken, 0)
      }
      finish()
    }

    closeButton?.setOnClickListener {
      closeCapture()
    }

    // This catches taps on the dimmed root area around the card, which lie inside the window. It
    // compares raw screen coordinates with the card's global rect; if the card is null the rect
    // stays empty, so any tap closes.
    rootView?.setOnTouchListener { _, event ->
      if (event.action == MotionEvent.ACTION_DOWN) {
        val outRect = android.graphics.Rect()
        cardView?.getGlobalVisibleRect(outRect)
        if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
          closeCapture()
          return@setOnTouchListener true
        }
      }
      false
    }

    noteChip = findViewById<TextView?>(R.id.chip_note)
    todoChip = findViewById<TextView?>(R.id.chip_todo)
    input = findViewById<QuickCaptureEditText?>(R.id.capture_input)
    val save = findViewById<TextView?>(R.id.capture_save)

    // The input's back callback closes the capture through the same closure as the other exits.
    input?.onBackPressListener = {
      closeCapture()
    }

    noteChip?.setOnClickListener { setKind(KIND_NOTE) }
    todoChip?.setOnClickListener { setKind(KIND_TODO) }
    // Must run after the chips and input are looked up, since it recolors the chips and may write
    // prefill text.
    applyCaptureIntent(intent)

    save?.setOnClickListener {
      // Text is trimmed first, so an empty or all-whitespace entry does nothing and shows no
      // message.
      val text = input?.text?.toString()?.trim().orEmpty()
      if (text.isEmpty()) {
        return@setOnClickListener
      }

      try {
        FloatingCaptureStore.appendPendingCapture(this, kind, text)
        Toast.makeText(this, R.string.floating_capture_saved, Toast.LENGTH_SHORT).show()
        closeCapture()
      } catch (error: Exception) {
        val message = error.message ?: getString(R.string.floating_capture_save_failed)
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
      }
    }

    input?.requestFocus()
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // Replaces the stored intent, so later calls to getIntent see the new one.
    setIntent(intent)
    applyCaptureIntent(intent)
    input?.requestFocus()
  }

  private fun applyCaptureIntent(intent: Intent) {
    // Any kind extra other than KIND_TODO, including a missing one, selects KIND_NOTE.
    setKind(if (intent.getStringExtra(EXTRA_KIND) == KIND_TODO) KIND_TODO else KIND_NOTE)

    val prefill = intent.getStringExtra(EXTRA_PREFILL)?.takeIf { it.isNotBlank() }
    if (prefill != null) {
      val current = input?.text?.toString().orEmpty()
      // E.g. current "milk" and prefill "eggs" gives "milk\neggs", and the cursor is placed after
      // the last character.
      val merged = if (current.isBlank()) prefill else "$current\n$prefill"
      input?.setText(merged)
      input?.setSelection(merged.length)
      // Removing the extra means a later call with the same Intent object finds no prefill and
      // does not append it again.
      intent.removeExtra(EXTRA_PREFILL)
    }
  }

  private fun setKind(nextKind: String) {
    kind = nextKind

    val selectedColor = getColor(R.color.quick_capture_chip_selected)
    val unselectedColor = getColor(R.color.quick_capture_chip_unselected)
    noteChip?.setTextColor(if (nextKind == KIND_NOTE) selectedColor else unselectedColor)
    todoChip?.setTextColor(if (nextKind == KIND_TODO) selectedColor else unselectedColor)
  }

  companion object {
    const val EXTRA_KIND = "capture_kind"
    const val EXTRA_PREFILL = "capture_prefill"
    const val KIND_NOTE = "note"
    const val KIND_TODO = "todo"
  }
}
