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

class TodoWidgetProvider : AppWidgetProvider() {

    companion object {
        const val ACTION_TOGGLE_TODO = "app.autotask.mobile.widget.ACTION_TOGGLE_TODO"
        const val ACTION_REFRESH_WIDGET = "app.autotask.mobile.widget.ACTION_REFRESH_WIDGET"
        const val EXTRA_TODO_ID = "extra_todo_id"

        /**
         * Sends the standard update broadcast to this provider; super.onReceive dispatches it to
         * onUpdate, which rebuilds the views, and the list is then told to reload.
         */
        fun updateAllWidgets(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context) ?: return
            val componentName = ComponentName(context, TodoWidgetProvider::class.java)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
            // With no widgets placed, nothing is sent.
            if (appWidgetIds != null && appWidgetIds.isNotEmpty()) {
                val updateIntent = Intent(context, TodoWidgetProvider::class.java).apply {
                    action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
                }
                context.sendBroadcast(updateIntent)
                
                // 通知 ListView 数据发生变化，重新查询
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_todo_listview)
            }
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.widget_todo_layout)

            // 1. 设置筛选器文本
            val filterLabel = TodoWidgetDataManager.getActiveFilterLabel(context)
            views.setTextViewText(R.id.widget_filter_title, filterLabel)

            // 2. 筛选器容器点击事件，点击呼出 TodoWidgetFilterActivity
            val filterIntent = Intent(context, TodoWidgetFilterActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // Each PendingIntent here uses its own request code, and FLAG_UPDATE_CURRENT makes
            // later onUpdate runs update the same one instead of creating another.
            val filterPendingIntent = PendingIntent.getActivity(
                context,
                100,
                filterIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.widget_filter_container, filterPendingIntent)

            // 3. 快捷创建点击事件 (深层链接跳转到创建页面)
            val deepLinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse("autotask://todo/create")).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            val deepLinkPendingIntent = PendingIntent.getActivity(
                context,
                101,
                deepLinkIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.widget_btn_add, deepLinkPendingIntent)

            // 4. 绑定 ListView 适配器服务
            val serviceIntent = Intent(context, TodoWidgetService::class.java).apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // Extras don't count when Android compares intents, so putting the intent's own
                // URI form into data makes each widget id's service intent distinct.
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }
            views.setRemoteAdapter(R.id.widget_todo_listview, serviceIntent)
            // While the adapter reports no items, the widget shows widget_empty_view in place of
            // the list.
            views.setEmptyView(R.id.widget_todo_listview, R.id.widget_empty_view)

            // 5. 绑定 ListView Item 点击事件模板 (用于打钩完成)
            val toggleIntent = Intent(context, TodoWidgetProvider::class.java).apply {
                action = ACTION_TOGGLE_TODO
            }
            // 模板需可变，列表项的 fill-in Intent 才能带上待办 id
            val toggleFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            val togglePendingIntent = PendingIntent.getBroadcast(
                context,
                200,
                toggleIntent,
                toggleFlags
            )
            views.setPendingIntentTemplate(R.id.widget_todo_listview, togglePendingIntent)

            // 更新小组件
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // super.onReceive runs first so that standard widget broadcasts, including the one from
        // updateAllWidgets, still reach onUpdate.
        super.onReceive(context, intent)
        when (intent.action) {
            ACTION_TOGGLE_TODO -> {
                // -1 is the default when the extra is absent; such broadcasts are ignored.
                val todoId = intent.getIntExtra(EXTRA_TODO_ID, -1)
                if (todoId != -1) {
                    // 切换待办事项的完成状态
                    TodoWidgetDataManager.toggleTodoComplete(context, todoId)
                    
                    // 通知列表数据刷新
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    if (appWidgetManager != null) {
                        val componentName = ComponentName(context, TodoWidgetProvider::class.java)
                        val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
                        // Only the list's data is reloaded here; the title and click bindings set
                        // in onUpdate are left as they are.
                        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_todo_listview)
                    }
                }
            }
            ACTION_REFRESH_WIDGET -> {
                // If the widget manager is unavailable, the refresh is dropped silently.
                val appWidgetManager = AppWidgetManager.getInstance(context) ?: return
                val componentName = ComponentName(context, TodoWidgetProvider::class.java)
                val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
                if (appWidgetIds != null && appWidgetIds.isNotEmpty()) {
                    for (widgetId in appWidgetIds) {
                        val views = RemoteViews(context.packageName, R.layout.widget_todo_layout)
                        val filterLabel = TodoWidgetDataManager.getActiveFilterLabel(context)
                        views.setTextViewText(R.id.widget_filter_title, filterLabel)
                        // A partial update merges only the new title text, so the adapter and
                        // click intents from onUpdate stay in place.
                        appWidgetManager.partiallyUpdateAppWidget(widgetId, views)
                    }
                    // Reloading the list after the title update asks for its rows again, so they
                    // match the filter just chosen in the dialog.
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_todo_listview)
                }
            }
        }
    }
}
