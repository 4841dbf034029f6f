package app.autotask.mobile.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import app.autotask.mobile.R

class TodoWidgetFilterActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 去除 Activity 标题栏，使其悬浮展示
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.widget_filter_dialog)
        
        // 点击外部取消
        setFinishOnTouchOutside(true)
        // The window background is transparent, so only the layout's own views are drawn over
        // whatever is behind the dialog.
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        // If the container is missing, the dialog stays open but empty, with no options and no way
        // to change the filter.
        val container = findViewById<LinearLayout>(R.id.filter_options_container) ?: return
        // Removes any children the layout defines, so the rows are built only by the code below.
        container.removeAllViews()

        // 挂载 Section Header：时间预设
        val timeHeaderText = getString(R.string.widget_filter_time_header)
        addSectionHeader(container, timeHeaderText)

        // 时间预设组 (Today, Next 7 days, This Month, All Todos)
        val timePresets = listOf("今天", "最近7天", "本月", "全部待办")
        timePresets.forEach { preset ->
            val isSelected = TodoWidgetDataManager.getActiveFilterLabel(this) == preset
            addOptionItem(container, preset, isSelected) {
                // Each preset stores an internal key plus the display label; the label is what
                // this dialog and the widget title read back.
                when (preset) {
                    "今天" -> TodoWidgetDataManager.setActiveTimeFilter(this, "today", "今天")
                    "最近7天" -> TodoWidgetDataManager.setActiveTimeFilter(this, "next_7_days", "最近7天")
                    "本月" -> TodoWidgetDataManager.setActiveTimeFilter(this, "this_month", "本月")
                    "全部待办" -> TodoWidgetDataManager.setActiveTimeFilter(this, "all", "全部待办")
                }
                applyFilterAndFinish()
            }
        }

        // 读取本地缓存的清单
        val localLists = TodoWidgetDataManager.getLists(this)
        // With no cached lists, the whole list section is left out and only the time presets
        // appear.
        if (localLists.isNotEmpty()) {
            // 挂载 Section Header：多清单
            val listHeaderText = getString(R.string.widget_filter_list_header)
            addSectionHeader(container, listHeaderText)

            // 额外追加一个“全部清单”组选项
            val isAllSelected = TodoWidgetDataManager.getActiveFilterLabel(this) == "全部清单"
            addOptionItem(container, "全部清单", isAllSelected) {
                // An id of -1 is passed for the all-lists choice, next to the label that marks it
                // as selected.
                TodoWidgetDataManager.setActiveListFilter(this, -1, "全部清单")
                applyFilterAndFinish()
            }

            localLists.forEach { list ->
                val isSelected = TodoWidgetDataManager.getActiveFilterLabel(this) == list.name
                addOptionItem(container, list.name, isSelected) {
                    // The list's name is stored as the label, so the widget title shows that name
                    // and the row is matched by it next time.
                    TodoWidgetDataManager.setActiveListFilter(this, list.id, list.name)
                    applyFilterAndFinish()
                }
            }
        }
    }

    private fun addSectionHeader(container: LinearLayout, title: String) {
        val header = TextView(this).apply {
            text = title
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(Color.parseColor("#94A3B8"))
            setPadding(dpToPx(8), dpToPx(10), dpToPx(8), dpToPx(4))
        }
        container.addView(header)
    }

    /**
     * Adds one tappable row; selected rows get a check mark, blue colour and bold text, while the
     * others stay plain.
     */
    private fun addOptionItem(container: LinearLayout, title: String, isSelected: Boolean, onClick: () -> Unit) {
        val itemText = TextView(this).apply {
            // Unselected rows get leading spaces in place of the check mark, so the titles start
            // at roughly the same position.
            text = if (isSelected) "✓  $title" else "    $title"
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setTextColor(Color.parseColor(if (isSelected) "#2563EB" else "#1E293B"))
            if (isSelected) {
                // Passing the current typeface keeps its font family and adds only bold.
                setTypeface(typeface, Typeface.BOLD)
            }
            setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10))
            isClickable = true
            isFocusable = true
            setBackgroundResource(android.R.drawable.list_selector_background)
            setOnClickListener {
                onClick()
            }
        }
        container.addView(itemText)
    }

    private fun applyFilterAndFinish() {
        // 发送广播让 Widget 刷新
        val intent = Intent(this, TodoWidgetProvider::class.java).apply {
            action = TodoWidgetProvider.ACTION_REFRESH_WIDGET
        }
        sendBroadcast(intent)
        finish()
    }

    /**
     * Example: at a density of 1.5, dpToPx(3) gives 4.5, which toInt truncates to 4 pixels.
     */
    private fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }
}
