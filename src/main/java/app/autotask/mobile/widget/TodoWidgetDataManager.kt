/*
 * Keeps all widget data in one private preferences file: the to-do and list JSON arrays, the
 * active filter, and a queue of ids toggled from the widget. getFilteredTodos rereads the JSON and
 * the filter on every call. It drops completed items, applies either the list filter or the time
 * filter, builds a relative date label and sorts the result. toggleTodoComplete rewrites the
 * stored JSON and appends the id to the queue. getPendingCompletions reads that queue back and
 * clearPendingCompletions empties it. Every read treats a missing key as an empty array or a
 * default value.
 */
package app.autotask.mobile.widget

import android.content.Context
import android.content.SharedPreferences
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONArray

object TodoWidgetDataManager {

    private const val PREFS_NAME = "autotask_widget_prefs"
    private const val KEY_TODOS_JSON = "widget_todos_json"
    private const val KEY_LISTS_JSON = "widget_lists_json"
    private const val KEY_FILTER_MODE = "widget_filter_mode"
    private const val KEY_LIST_ID = "widget_list_id"
    private const val KEY_TIME_RANGE = "widget_time_range"
    private const val KEY_PENDING_COMPLETIONS = "widget_pending_completions"
    private const val KEY_FILTER_LABEL = "widget_filter_label"

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun saveTodos(context: Context, todosJson: String) {
        getPrefs(context).edit()
            .putString(KEY_TODOS_JSON, todosJson)
            .apply()
    }

    fun saveLists(context: Context, listsJson: String) {
        getPrefs(context).edit()
            .putString(KEY_LISTS_JSON, listsJson)
            .apply()
    }

    /**
     * When no filter has been set, it returns the label of the default seven-day range, which
     * matches the default timeRange in getFilteredTodos.
     */
    fun getActiveFilterLabel(context: Context): String {
        return getPrefs(context).getString(KEY_FILTER_LABEL, "最近7天") ?: "最近7天"
    }

    /**
     * Switching to time mode resets the stored list id to -1, so no earlier list choice stays
     * stored.
     */
    fun setActiveTimeFilter(context: Context, timeRange: String, label: String) {
        getPrefs(context).edit()
            .putString(KEY_FILTER_MODE, "time")
            .putString(KEY_TIME_RANGE, timeRange)
            .putString(KEY_FILTER_LABEL, label)
            .putInt(KEY_LIST_ID, -1)
            .apply()
    }

    /**
     * The stored time range is left as it was, and the mode alone decides which of the two filters
     * getFilteredTodos applies.
     */
    fun setActiveListFilter(context: Context, listId: Int, label: String) {
        getPrefs(context).edit()
            .putString(KEY_FILTER_MODE, "list")
            .putInt(KEY_LIST_ID, listId)
            .putString(KEY_FILTER_LABEL, label)
            .apply()
    }

    /**
     * A missing id defaults to 0 and a missing name to a fixed placeholder. Because one try covers
     * the whole loop, a non-object element stops parsing but keeps the options read so far. An
     * unparseable string yields an empty list.
     */
    fun getLists(context: Context): List<TodoListFilterOption> {
        val prefs = getPrefs(context)
        val listsJson = prefs.getString(KEY_LISTS_JSON, "[]") ?: "[]"
        val options = mutableListOf<TodoListFilterOption>()
        try {
            val jsonArray = JSONArray(listsJson)
            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                options.add(
                    TodoListFilterOption(
                        obj.optInt("id", 0),
                        obj.optString("name", "清单")
                    )
                )
            }
        } catch (_: Exception) {
        }
        return options
    }

    /**
     * Returns open to-dos that pass the active filter, sorted by date and then time. A missing
     * date sorts as a far-future sentinel and a missing time as "23:59", so undated items come
     * last and untimed items follow timed ones on the same day.
     */
    fun getFilteredTodos(context: Context): List<TodoWidgetDataItem> {
        val prefs = getPrefs(context)
        val todosJson = prefs.getString(KEY_TODOS_JSON, "[]") ?: "[]"
        val filterMode = prefs.getString(KEY_FILTER_MODE, "time") ?: "time"
        val timeRange = prefs.getString(KEY_TIME_RANGE, "next_7_days") ?: "next_7_days"
        val listId = prefs.getInt(KEY_LIST_ID, -1)

        // Current date metrics
        val calendar = Calendar.getInstance()
        val todayFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val todayStr = todayFormatter.format(calendar.time)

        // The calendar now points to tomorrow.
        calendar.add(Calendar.DAY_OF_YEAR, 1)
        val tomorrowStr = todayFormatter.format(calendar.time)

        // The reset is needed because the calendar was already moved one day ahead; adding seven
        // without it would put the bound eight days out.
        calendar.time = Date() // reset
        calendar.add(Calendar.DAY_OF_YEAR, 7)
        val next7DaysStr = todayFormatter.format(calendar.time) // will act as upper bound inclusive, so date <= next7DaysStr

        val monthFormatter = SimpleDateFormat("yyyy-MM", Locale.getDefault())
        val currentMonthStr = monthFormatter.format(Date())

        val filtered = mutableListOf<TodoWidgetDataItem>()
        // A single try wraps the loop, so a malformed element ends the scan, yet items accepted
        // before it are still sorted and returned.
        try {
            val jsonArray = JSONArray(todosJson)
            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                val status = obj.optString("status", "open")

                // Skip completed items
                if (status == "completed") continue

                // An absent or JSON-null list_id becomes Kotlin null, so such items never match a
                // chosen list.
                val itemListId = if (obj.has("list_id") && !obj.isNull("list_id")) {
                    obj.optInt("list_id")
                } else {
                    null
                }
                val itemListName = obj.optString("list_name", "")
                val plannedDate = if (obj.has("planned_date") && !obj.isNull("planned_date")) {
                    obj.optString("planned_date")
                } else {
                    null
                }
                val plannedTime = if (obj.has("planned_time") && !obj.isNull("planned_time")) {
                    obj.optString("planned_time")
                } else {
                    null
                }

                // Filter conditions
                var matchesFilter = true
                // In list mode a stored id of -1 keeps every item.
                if (filterMode == "list") {
                    if (listId != -1 && itemListId != listId) {
                        matchesFilter = false
                    }
                } else { // time
                    // No range has a lower bound, so overdue to-dos stay visible. An unrecognised
                    // range leaves matchesFilter true and keeps everything, undated items
                    // included.
                    when (timeRange) {
                        "today" -> {
                            // Plain string comparison orders zero-padded yyyy-MM-dd dates
                            // chronologically, since "-05-09" sorts before "-05-10" one character
                            // at a time.
                            if (plannedDate == null || plannedDate > todayStr) {
                                matchesFilter = false
                            }
                        }
                        "next_7_days" -> {
                            // Example: if today is the 1st, the bound is the 8th. A to-do dated
                            // the 8th passes, one dated the 9th is dropped, and one from last week
                            // passes.
                            if (plannedDate == null || plannedDate > next7DaysStr) {
                                matchesFilter = false
                            }
                        }
                        "this_month" -> {
                            // The prefix match on yyyy-MM keeps only the current calendar month,
                            // including its past days.
                            if (plannedDate == null || !plannedDate.startsWith(currentMonthStr)) {
                                matchesFilter = false
                            }
                        }
                    }
                }

                if (!matchesFilter) continue

                // Format relative planned date & time
                val formattedTime = formatRelativeTime(plannedDate, plannedTime, todayStr, tomorrowStr)

                filtered.add(
                    TodoWidgetDataItem(
                        id = obj.optInt("id", 0),
                        title = obj.optString("title", ""),
                        plannedDate = plannedDate,
                        plannedTime = plannedTime,
                        priority = obj.optString("priority", "normal"),
                        status = status,
                        listId = itemListId,
                        listName = itemListName,
                        formattedTime = formattedTime
                    )
                )
            }
        } catch (_: Exception) {
        }

        // Sort ascending by date and time (earliest first; items without dates/times at the end)
        filtered.sortWith(compareBy(
            { it.plannedDate ?: "9999-12-31" },
            { it.plannedTime ?: "23:59" }
        ))

        return filtered
    }

    private fun formatRelativeTime(
        plannedDate: String?,
        plannedTime: String?,
        todayStr: String,
        tomorrowStr: String
    ): String {
        // An empty or missing date yields an empty label, even when a time is present.
        if (plannedDate.isNullOrEmpty()) return ""

        // Today and tomorrow get fixed words. Any other date is reparsed and printed as month and
        // day without zero padding, so "-03-05" becomes "3月5日". A date that fails to parse is
        // shown unchanged.
        val datePrefix = when {
            plannedDate == todayStr -> "今天"
            plannedDate == tomorrowStr -> "明天"
            else -> {
                val parser = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                try {
                    val parsedDate = parser.parse(plannedDate)
                    if (parsedDate != null) {
                        SimpleDateFormat("M月d日", Locale.getDefault()).format(parsedDate)
                    } else {
                        plannedDate
                    }
                } catch (e: Exception) {
                    plannedDate
                }
            }
        }

        // Only the first five characters of the time are kept, so "14:30:00" becomes "14:30" and
        // shorter values stay as they are.
        return if (!plannedTime.isNullOrEmpty()) {
            // Limit to "HH:mm"
            val displayTime = if (plannedTime.length >= 5) plannedTime.substring(0, 5) else plannedTime
            "$datePrefix, $displayTime"
        } else {
            datePrefix
        }
    }

    fun toggleTodoComplete(context: Context, todoId: Int) {
        val prefs = getPrefs(context)
        val todosJson = prefs.getString(KEY_TODOS_JSON, "[]") ?: "[]"
        try {
            val jsonArray = JSONArray(todosJson)
            val updatedArray = JSONArray()
            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                if (obj.optInt("id", -1) == todoId) {
                    // Flip status locally
                    val currentStatus = obj.optString("status", "open")
                    obj.put("status", if (currentStatus == "completed") "open" else "completed")
                }
                updatedArray.put(obj)
            }
            prefs.edit().putString(KEY_TODOS_JSON, updatedArray.toString()).apply()

            // Record the toggled id as a pending completion
            val pendingJson = prefs.getString(KEY_PENDING_COMPLETIONS, "[]") ?: "[]"
            val pendingArray = JSONArray(pendingJson)
            // Ids are not de-duplicated, so toggling one item twice queues it twice.
            pendingArray.put(todoId)
            prefs.edit().putString(KEY_PENDING_COMPLETIONS, pendingArray.toString()).apply()
        } catch (_: Exception) {
        }
    }

    fun getPendingCompletions(context: Context): List<Int> {
        val prefs = getPrefs(context)
        val pendingJson = prefs.getString(KEY_PENDING_COMPLETIONS, "[]") ?: "[]"
        val list = mutableListOf<Int>()
        try {
            val pendingArray = JSONArray(pendingJson)
            for (i in 0 until pendingArray.length()) {
                // A non-integer entry ends the loop, and the ids read before it are still
                // returned.
                list.add(pendingArray.getInt(i))
            }
        } catch (_: Exception) {
        }
        return list
    }

    fun clearPendingCompletions(context: Context) {
        // Writing an empty array instead of removing the key gives the same result, because every
        // reader defaults to "[]".
        getPrefs(context).edit().putString(KEY_PENDING_COMPLETIONS, "[]").apply()
    }
}
