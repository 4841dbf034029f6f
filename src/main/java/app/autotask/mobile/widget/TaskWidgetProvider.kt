/*
 * Drives the home-screen task widget. updateAllWidgets runs after new data or a reload request and
 * broadcasts a standard update that lands in onUpdate. onUpdate builds the full view: header texts
 * from TaskWidgetDataManager, tap targets for the filter dialog and refresh, and a remote list
 * adapter backed by TaskWidgetService. The refresh action, sent by the refresh button and by the
 * filter dialog, is handled in onReceive with a partial update that changes only the header texts
 * and then makes the list reload its rows.
 */
package app.autotask.mobile.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews

import app.autotask.mobile.R

class TaskWidgetProvider : AppWidgetProvider() {
    companion object {
        const val ACTION_REFRESH_TASKS = "app.autotask.mobile.widget.ACTION_REFRESH_TASKS"

        fun updateAllWidgets(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context) ?: return
            // With no placed widgets the array is empty and nothing is sent.
            val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, TaskWidgetProvider::class.java)) ?: return
            if (appWidgetIds.isNotEmpty()) {
                val intent = Intent(context, TaskWidgetProvider::class.java).apply {
                    action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
                }
                context.sendBroadcast(intent)
                // The update broadcast rebuilds headers and bindings, but list rows come from the
                // adapter, which only fetches them again when its data is marked changed here.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_task_listview)
            }
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.widget_task_layout)

            val currentFilterLabel = TaskWidgetDataManager.getActiveFilterLabel(context)
            views.setTextViewText(R.id.widget_task_filter_title, currentFilterLabel)

            val summaryText = TaskWidgetDataManager.getSummaryText(context)
            views.setTextViewText(R.id.widget_task_badge_summary, summaryText)

            val filterIntent = Intent(context, TaskWidgetFilterActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // The three PendingIntents use different request codes so that FLAG_UPDATE_CURRENT
            // does not make them overwrite one another. All widget instances share each one, since
            // their intents are identical.
            val filterPendingIntent = PendingIntent.getActivity(
                context,
                300,
                filterIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.widget_task_filter_container, filterPendingIntent)

            val refreshIntent = Intent(context, TaskWidgetProvider::class.java).apply {
                action = ACTION_REFRESH_TASKS
            }
            val refreshPendingIntent = PendingIntent.getBroadcast(
                context,
                301,
                refreshIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.widget_task_btn_refresh, refreshPendingIntent)

            val serviceIntent = Intent(context, TaskWidgetService::class.java).apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // Intents that differ only in extras count as equal, so writing the whole intent,
                // widget id included, into its data URI gives each widget its own adapter binding.
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }
            views.setRemoteAdapter(R.id.widget_task_listview, serviceIntent)
            views.setEmptyView(R.id.widget_task_listview, R.id.widget_task_empty_view)

            val templateIntent = Intent(Intent.ACTION_VIEW).apply {
                setPackage(context.packageName)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            val templatePendingIntent = PendingIntent.getActivity(
                context,
                302,
                templateIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            views.setPendingIntentTemplate(R.id.widget_task_listview, templatePendingIntent)

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // super.onReceive passes the standard update broadcast on to onUpdate, so this handler
        // only has to cover the custom refresh action.
        super.onReceive(context, intent)
        if (intent.action == ACTION_REFRESH_TASKS) {
            val appWidgetManager = AppWidgetManager.getInstance(context) ?: return
            val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, TaskWidgetProvider::class.java)) ?: return
            if (appWidgetIds.isNotEmpty()) {
                for (appWidgetId in appWidgetIds) {
                    val views = RemoteViews(context.packageName, R.layout.widget_task_layout)

                    val currentLabel = TaskWidgetDataManager.getActiveFilterLabel(context)
                    views.setTextViewText(R.id.widget_task_filter_title, currentLabel)

                    val summaryText = TaskWidgetDataManager.getSummaryText(context)
                    views.setTextViewText(R.id.widget_task_badge_summary, summaryText)

                    // A partial update keeps the click handlers and remote adapter already set by
                    // onUpdate and replaces only the two texts.
                    appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)
                }
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_task_listview)
            }
        }
    }
}
