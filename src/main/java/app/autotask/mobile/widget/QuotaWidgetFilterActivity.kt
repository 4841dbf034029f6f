/*
 * Shows a small untitled dialog that lists three quota cycles for the widget and marks the one
 * that is stored. Tapping an option stores that option's cycle key and short label through
 * QuotaWidgetDataManager. It then sends a refresh broadcast to QuotaWidgetProvider and closes. The
 * stored cycle is updated before the broadcast is sent.
 */
package app.autotask.mobile.widget

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import app.autotask.mobile.R

/**
 * 桌面 Widget 周期过滤弹窗 Activity
 */
class QuotaWidgetFilterActivity : Activity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    setContentView(R.layout.widget_quota_filter_dialog)

    window?.setBackgroundDrawableResource(android.R.color.transparent)
    setFinishOnTouchOutside(true)

    // If the layout has no container, onCreate returns early and the dialog stays open with no
    // options.
    val container = findViewById<LinearLayout>(R.id.filter_quota_options_container) ?: return
    // Cleared so only the options added here are shown.
    container.removeAllViews()

    // Each option compares this value with its own key to decide whether it is marked.
    val activeCycle = QuotaWidgetDataManager.getActiveCycle(this)

    // Add options
    addOptionItem(container, "5小时滑动窗口", activeCycle == "5h") {
      QuotaWidgetDataManager.setActiveCycle(this, "5h", "5小时滑动")
      applyFilterAndFinish()
    }

    addOptionItem(container, "本周消耗统计", activeCycle == "week") {
      QuotaWidgetDataManager.setActiveCycle(this, "week", "本周消耗")
      applyFilterAndFinish()
    }

    addOptionItem(container, "本月额度与预算", activeCycle == "month") {
      QuotaWidgetDataManager.setActiveCycle(this, "month", "本月额度")
      applyFilterAndFinish()
    }
  }

  private fun addOptionItem(
    container: LinearLayout,
    title: String,
    isSelected: Boolean,
    onClick: () -> Unit
  ) {
    val textView = TextView(this)
    // Unselected rows get spaces in place of the check mark, so their titles start near the same
    // offset.
    val prefix = if (isSelected) "✓  " else "    "
    textView.text = "$prefix$title"
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
    textView.setTextColor(if (isSelected) Color.parseColor("#2563EB") else Color.parseColor("#1E293B"))
    if (isSelected) {
      textView.setTypeface(textView.typeface, android.graphics.Typeface.BOLD)
    }

    val pad = dpToPx(12)
    textView.setPadding(pad, pad, pad, pad)
    textView.isClickable = true
    textView.isFocusable = true
    // With the platform list selector as background, the clickable and focusable rows show
    // feedback when pressed.
    textView.setBackgroundResource(android.R.drawable.list_selector_background)

    textView.setOnClickListener { onClick() }
    container.addView(textView)
  }

  private fun applyFilterAndFinish() {
    // 1. 手动发送刷新广播，立刻刷新桌面小组件
    val refreshIntent = Intent(this, QuotaWidgetProvider::class.java).apply {
      // The explicit component means only QuotaWidgetProvider receives this action.
      action = QuotaWidgetProvider.ACTION_REFRESH_QUOTA
    }
    sendBroadcast(refreshIntent)
    
    // 2. 关闭弹窗
    finish()
  }

  private fun dpToPx(dp: Int): Int {
    // E.g. 12 dp at density 2.0 gives 24 px; any fraction is cut off by toInt.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
  }
}
