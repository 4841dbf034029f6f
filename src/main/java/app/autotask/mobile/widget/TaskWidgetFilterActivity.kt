/*
 * Shows a dialog-style list of the four widget filters and marks the one currently stored. A tap
 * saves the chosen key and label, asks the widget provider to refresh, and closes the dialog. The
 * options are built in code into the layout's container, so a new filter needs an addOptionItem
 * call here and a matching branch in getFilteredTasks.
 */
package app.autotask.mobile.widget

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import app.autotask.mobile.R

class TaskWidgetFilterActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.widget_task_filter_dialog)

        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The transparent background and closing on an outside touch make the activity act as a
        // floating dialog. Closing it this way leaves the stored filter unchanged.
        setFinishOnTouchOutside(true)

        // If the container is missing, the dialog opens with no options.
        val container = findViewById<LinearLayout>(R.id.filter_task_options_container) ?: return
        container.removeAllViews()

        val currentFilter = TaskWidgetDataManager.getActiveFilter(this)

        addOptionItem(container, "全部任务", currentFilter == "all") {
            TaskWidgetDataManager.setActiveFilter(this, "all", "全部任务")
            applyFilterAndFinish()
        }
        addOptionItem(container, "进行中", currentFilter == "doing") {
            TaskWidgetDataManager.setActiveFilter(this, "doing", "进行中")
            applyFilterAndFinish()
        }
        addOptionItem(container, "待我审批", currentFilter == "pending_approval") {
            TaskWidgetDataManager.setActiveFilter(this, "pending_approval", "待我审批")
            applyFilterAndFinish()
        }
        addOptionItem(container, "阻塞任务", currentFilter == "blocked") {
            TaskWidgetDataManager.setActiveFilter(this, "blocked", "阻塞任务")
            applyFilterAndFinish()
        }
    }

    private fun addOptionItem(container: LinearLayout, title: String, isSelected: Boolean, onClick: () -> Unit) {
        val textView = TextView(this).apply {
            // Unselected entries are padded with spaces so their titles line up with the
            // checkmarked one.
            text = if (isSelected) "✓  $title" else "    $title"
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setTextColor(Color.parseColor(if (isSelected) "#2563EB" else "#1E293B"))
            if (isSelected) setTypeface(typeface, Typeface.BOLD)
            setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12))
            setClickable(true)
            setFocusable(true)
            setBackgroundResource(android.R.drawable.list_selector_background)
            setOnClickListener { onClick() }
        }
        container.addView(textView)
    }

    /**
     * The refresh broadcast makes TaskWidgetProvider redraw the header and reload the list. It
     * reads the filter just saved, so it must follow setActiveFilter, as every option callback
     * ensures.
     */
    private fun applyFilterAndFinish() {
        val intent = Intent(this, TaskWidgetProvider::class.java).apply {
            action = TaskWidgetProvider.ACTION_REFRESH_TASKS
        }
        sendBroadcast(intent)
        finish()
    }

    private fun dpToPx(dp: Int): Int {
        // Truncates rather than rounds: 12dp at density 2.625 is 31.5 and becomes 31px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
    }
}
