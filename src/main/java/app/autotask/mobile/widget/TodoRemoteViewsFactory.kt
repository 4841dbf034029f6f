package app.autotask.mobile.widget

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.autotask.mobile.R

class TodoRemoteViewsFactory(
    private val context: Context
) : RemoteViewsService.RemoteViewsFactory {

    /**
     * Snapshot that all index-based calls read. It is replaced whole on each reload and emptied in
     * onDestroy.
     */
    private var items: List<TodoWidgetDataItem> = emptyList()

    override fun onCreate() {
        items = TodoWidgetDataManager.getFilteredTodos(context)
    }

    override fun onDataSetChanged() {
        items = TodoWidgetDataManager.getFilteredTodos(context)
    }

    override fun onDestroy() {
        items = emptyList()
    }

    override fun getCount(): Int = items.size

    override fun getViewAt(position: Int): RemoteViews {
        // A position outside the snapshot returns a blank row instead of throwing
        // IndexOutOfBoundsException.
        if (position < 0 || position >= items.size) {
            return RemoteViews(context.packageName, R.layout.widget_todo_item)
        }

        val item = items[position]
        val views = RemoteViews(context.packageName, R.layout.widget_todo_item)

        views.setTextViewText(R.id.widget_item_title, item.title)
        views.setTextViewText(R.id.widget_item_time, item.formattedTime)

        // Checkbox icon
        if (item.status == "completed") {
            views.setImageViewResource(R.id.widget_item_checkbox, R.drawable.widget_checkbox_checked)
        } else {
            views.setImageViewResource(R.id.widget_item_checkbox, R.drawable.widget_checkbox_unchecked)
        }

        // Fill-in intent for checkbox click
        val fillInIntent = Intent().apply {
            putExtra(TodoWidgetProvider.EXTRA_TODO_ID, item.id)
        }
        views.setOnClickFillInIntent(R.id.widget_item_checkbox, fillInIntent)

        // Root container click fill-in
        views.setOnClickFillInIntent(R.id.widget_item_container, fillInIntent)

        return views
    }

    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1

    /**
     * The to-do's own id lets the host match rows across reloads, as hasStableIds promises. A
     * position outside the snapshot falls back to the position itself.
     */
    override fun getItemId(position: Int): Long {
        if (position >= 0 && position < items.size) {
            return items[position].id.toLong()
        }
        return position.toLong()
    }

    override fun hasStableIds(): Boolean = true
}
