/*
 * Feeds rows to the task list inside the widget. onCreate and onDataSetChanged both reload the
 * items cache from TaskWidgetDataManager.getFilteredTasks, and getCount, getViewAt and getItemId
 * read only that cache. Each row gets a title, time text, a status badge and a per-row URI that is
 * merged into the list's click template.
 */
package app.autotask.mobile.widget

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import app.autotask.mobile.R

/**
 * RemoteViewsFactory 为 ListView 提供数据适配。
 * 它从 TaskWidgetDataManager 读取筛选后的任务数据。
 */
class TaskRemoteViewsFactory(private val context: Context) : RemoteViewsService.RemoteViewsFactory {
    /**
     * Emptied in onDestroy, so getCount reports zero after teardown.
     */
    private var items: List<TaskWidgetDataItem> = emptyList()

    override fun onCreate() {
        items = TaskWidgetDataManager.getFilteredTasks(context)
    }

    /**
     * Called when the list is invalidated; reloading here is what makes new task data appear.
     */
    override fun onDataSetChanged() {
        items = TaskWidgetDataManager.getFilteredTasks(context)
    }

    override fun onDestroy() {
        items = emptyList()
    }

    override fun getCount(): Int = items.size

    override fun getViewAt(position: Int): RemoteViews {
        // An out-of-range position yields a blank row of the same layout instead of an index
        // exception.
        if (position < 0 || position >= items.size) {
            return RemoteViews(context.packageName, R.layout.widget_task_item)
        }

        val item = items[position]
        val row = RemoteViews(context.packageName, R.layout.widget_task_item)

        // 标题
        row.setTextViewText(R.id.widget_task_item_title, item.title)
        // 副标题(时间)
        row.setTextViewText(R.id.widget_task_item_subtitle, item.formattedTime)

        // --- 设置状态标签胶囊 ---
        if (item.hasPendingApproval) {
            // Pending approval outranks baseStatus: a task whose baseStatus is "done" but whose
            // hasPendingApproval is true still shows this badge and the approve hint.
            row.setTextViewText(R.id.widget_task_item_badge, "待审批")
            row.setInt(R.id.widget_task_item_badge, "setBackgroundResource", R.drawable.widget_badge_pending)
            row.setTextColor(R.id.widget_task_item_badge, Color.parseColor("#EA580C"))

            row.setTextViewText(R.id.widget_task_item_action_hint, "审批 ›")
            row.setTextColor(R.id.widget_task_item_action_hint, Color.parseColor("#EA580C"))
        } else {
            // Only "doing", "done" and "blocked" get their own style; any other value falls
            // through to the to-do style.
            when (item.baseStatus) {
                "doing" -> {
                    row.setTextViewText(R.id.widget_task_item_badge, "进行中")
                    row.setInt(R.id.widget_task_item_badge, "setBackgroundResource", R.drawable.widget_badge_doing)
                    row.setTextColor(R.id.widget_task_item_badge, Color.parseColor("#0284C7"))
                }
                "done" -> {
                    row.setTextViewText(R.id.widget_task_item_badge, "已完成")
                    row.setInt(R.id.widget_task_item_badge, "setBackgroundResource", R.drawable.widget_badge_done)
                    row.setTextColor(R.id.widget_task_item_badge, Color.parseColor("#16A34A"))
                }
                "blocked" -> {
                    row.setTextViewText(R.id.widget_task_item_badge, "阻塞")
                    row.setInt(R.id.widget_task_item_badge, "setBackgroundResource", R.drawable.widget_badge_blocked)
                    row.setTextColor(R.id.widget_task_item_badge, Color.parseColor("#DC2626"))
                }
                else -> {
                    row.setTextViewText(R.id.widget_task_item_badge, "待办")
                    row.setInt(R.id.widget_task_item_badge, "setBackgroundResource", R.drawable.widget_badge_todo)
                    row.setTextColor(R.id.widget_task_item_badge, Color.parseColor("#64748B"))
                }
            }

            row.setTextViewText(R.id.widget_task_item_action_hint, "查看 ›")
            row.setTextColor(R.id.widget_task_item_action_hint, Color.parseColor("#94A3B8"))
        }

        // --- 点击行为 ---
        // 通过 setOnClickFillInIntent 设置列表项内部点击时的附加 URI，实现动态跳转深度。
        val fillInIntent = Intent().apply {
            data = Uri.parse("autotask://task/${item.id}")
        }
        row.setOnClickFillInIntent(R.id.widget_task_item_container, fillInIntent)

        return row
    }

    override fun getLoadingView(): RemoteViews? = null
    /**
     * Every row, including the blank fallback, inflates widget_task_item.
     */
    override fun getViewTypeCount(): Int = 1
    override fun getItemId(position: Int): Long {
        // Uses the task id so rows keep their identity across reloads, which matches hasStableIds;
        // an out-of-range position falls back to the position itself.
        return if (position >= 0 && position < items.size) items[position].id.toLong() else position.toLong()
    }
    override fun hasStableIds(): Boolean = true
}
