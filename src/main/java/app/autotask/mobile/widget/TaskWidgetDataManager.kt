/*
 * Keeps the widget's state in one private SharedPreferences file: the raw task JSON handed over
 * from the app, and the active filter key with its display label. The writers only store strings,
 * and all parsing happens on read, so every call to getSummaryText or getFilteredTasks re-reads
 * and re-parses the whole JSON. Readers fall back to defaults when a key is absent, so the widget
 * can render before any data has been saved.
 */
package app.autotask.mobile.widget

import android.content.Context
import android.content.SharedPreferences

import org.json.JSONArray

object TaskWidgetDataManager {
    private const val PREFS_NAME = "autotask_task_widget_prefs"
    private const val KEY_TASKS_JSON = "widget_tasks_json"
    private const val KEY_FILTER = "widget_task_filter"
    private const val KEY_FILTER_LABEL = "widget_task_filter_label"

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Stores the string unchanged, so malformed JSON is only noticed later, when the readers parse
     * it and find nothing.
     */
    fun saveTasks(context: Context, tasksJson: String) {
        getPrefs(context).edit().putString(KEY_TASKS_JSON, tasksJson).apply()
    }

    fun getActiveFilterLabel(context: Context): String {
        return getPrefs(context).getString(KEY_FILTER_LABEL, "全部任务") ?: "全部任务"
    }

    fun getActiveFilter(context: Context): String {
        return getPrefs(context).getString(KEY_FILTER, "all") ?: "all"
    }

    /**
     * Filter key and label go into one edit so they are committed together, and apply() updates
     * the in-memory values at once while writing to disk in the background.
     */
    fun setActiveFilter(context: Context, filter: String, label: String) {
        getPrefs(context).edit()
            .putString(KEY_FILTER, filter)
            .putString(KEY_FILTER_LABEL, label)
            .apply()
    }

    /**
     * A doing task that also awaits approval counts in both tallies, so two doing tasks, one
     * awaiting approval, give "2进行中 · 1待审批". If nothing matches, or parsing fails before any
     * match, the placeholder text is returned.
     */
    fun getSummaryText(context: Context): String {
        val json = getPrefs(context).getString(KEY_TASKS_JSON, "[]") ?: "[]"
        var doingCount = 0
        var pendingCount = 0
        try {
            val jsonArray = JSONArray(json)
            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                val baseStatus = obj.optString("base_status", "todo")
                val hasPending = obj.optBoolean("has_pending_approval", false)
                if (baseStatus == "doing") doingCount++
                if (hasPending) pendingCount++
            }
        } catch (e: Exception) {
            // fallback
        }

        val parts = mutableListOf<String>()
        if (doingCount > 0) parts.add("${doingCount}进行中")
        if (pendingCount > 0) parts.add("${pendingCount}待审批")

        return if (parts.isNotEmpty()) parts.joinToString(" · ") else "无运行中任务"
    }

    fun getFilteredTasks(context: Context): List<TaskWidgetDataItem> {
        val json = getPrefs(context).getString(KEY_TASKS_JSON, "[]") ?: "[]"
        val filter = getActiveFilter(context)

        val filtered = mutableListOf<TaskWidgetDataItem>()
        try {
            val jsonArray = JSONArray(json)
            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                val id = obj.optInt("id", 0)
                val title = obj.optString("title", "")
                val baseStatus = obj.optString("base_status", "todo")
                val hasPending = obj.optBoolean("has_pending_approval", false)
                val priority = obj.optString("priority", "normal")
                // A missing key and an explicit JSON null both become Kotlin null; only present,
                // non-null values are read as text.
                val updatedAt = if (obj.has("updated_at") && !obj.isNull("updated_at")) obj.optString("updated_at") else null
                val formattedTime = obj.optString("formatted_time", "")

                // A pending approval outranks every base status, so a doing task awaiting approval
                // gets the pending label.
                val statusLabel = when {
                    hasPending -> "待审批"
                    baseStatus == "doing" -> "进行中"
                    baseStatus == "done" -> "已完成"
                    baseStatus == "blocked" -> "阻塞"
                    else -> "待办"
                }

                // Unknown filter keys, and "all", fall through to keeping every task.
                val matches = when (filter) {
                    "doing" -> baseStatus == "doing"
                    "pending_approval" -> hasPending
                    "blocked" -> baseStatus == "blocked"
                    else -> true
                }

                if (matches) {
                    filtered.add(
                        TaskWidgetDataItem(
                            id = id,
                            title = title,
                            baseStatus = baseStatus,
                            hasPendingApproval = hasPending,
                            priority = priority,
                            updatedAt = updatedAt,
                            formattedTime = formattedTime,
                            statusBadgeText = statusLabel
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // fallback
        }

        // Stable sort: tasks awaiting approval come first, then doing, then blocked, and ties keep
        // their JSON order. Descending on a Boolean puts true before false.
        filtered.sortWith(
            compareByDescending<TaskWidgetDataItem> { it.hasPendingApproval }
                .thenByDescending { it.baseStatus == "doing" }
                .thenByDescending { it.baseStatus == "blocked" }
        )

        return filtered
    }
}
