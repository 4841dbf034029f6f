/*
 * Renders the quota widget from a QuotaWidgetSnapshot and wires up its taps. A full redraw goes
 * through onUpdate, which fills six text views and attaches click intents for every widget id.
 * updateAllWidgets reaches onUpdate by broadcasting the standard widget-update action back to this
 * provider. A broadcast with ACTION_REFRESH_QUOTA takes the onReceive path instead, which rewrites
 * only the text, so onUpdate must have run at least once to set the click targets. Both paths read
 * the snapshot from QuotaWidgetDataManager each time.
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

/**
 * 用量统计 Widget AppWidgetProvider
 *
 * 在 AppWidgetProvider.onUpdate() 中读取 QuotaWidgetDataManager 提供的快照，
 * 拼装 RemoteViews 填充到小组件布局中。
 *
 * 本 Provider 提供 updateAllWidgets(context) 方法用于外部触发全量刷新。
 */
class QuotaWidgetProvider : AppWidgetProvider() {
    companion object {
        /**
         * Custom action handled in onReceive; unlike the standard update action, it triggers a
         * text-only partial refresh.
         */
        const val ACTION_REFRESH_QUOTA = "app.autotask.mobile.widget.ACTION_REFRESH_QUOTA"

        /**
         * 触发所有 QuotaWidgetProvider 实例刷新 UI
         */
        fun updateAllWidgets(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            if (appWidgetManager != null) {
                val componentName = ComponentName(context, QuotaWidgetProvider::class.java)
                // Only ids of widgets placed from this provider are collected; when none are
                // placed, no broadcast is sent.
                val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
                if (appWidgetIds != null && appWidgetIds.isNotEmpty()) {
                    val updateIntent = Intent(context, QuotaWidgetProvider::class.java).apply {
                        // With an explicit component, ACTION_APPWIDGET_UPDATE makes
                        // AppWidgetProvider.onReceive call onUpdate with these ids, so click
                        // intents are rebuilt along with the text.
                        action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                        putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
                    }
                    context.sendBroadcast(updateIntent)
                }
            }
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.widget_quota_layout)
            val snapshot = QuotaWidgetDataManager.getSnapshot(context)

            // 数字填充
            views.setTextViewText(R.id.widget_quota_filter_title, snapshot.cycleLabel)
            views.setTextViewText(R.id.widget_quota_platform_balance, snapshot.platformBalance)
            views.setTextViewText(R.id.widget_quota_platform_sub, snapshot.platformSubText)
            views.setTextViewText(R.id.widget_quota_byok_tokens, snapshot.byokTokens)
            views.setTextViewText(R.id.widget_quota_byok_sub, snapshot.byokSubText)
            views.setTextViewText(R.id.widget_quota_footer_hint, snapshot.footerHint)

            // 标题栏筛选点击 -> QuotaWidgetFilterActivity
            val filterClickIntent = Intent(context, QuotaWidgetFilterActivity::class.java).apply {
                // NEW_TASK is needed because a widget has no activity to start from; CLEAR_TOP
                // closes anything above an existing filter screen in its task instead of stacking
                // another copy.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // Request codes 400 and 401 keep this PendingIntent and the usage-detail one distinct,
            // so FLAG_UPDATE_CURRENT on one never rewrites the other.
            val filterClickPendingIntent = PendingIntent.getActivity(
                context,
                400,
                filterClickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.widget_quota_filter_container, filterClickPendingIntent)

            // 底部按钮 & 各卡片点击 -> autotask://usage 深度跳转
            val usageDetailIntent = Intent(Intent.ACTION_VIEW, Uri.parse("autotask://usage")).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            val usageDetailPendingIntent = PendingIntent.getActivity(
                context,
                401,
                usageDetailIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // One PendingIntent serves four views, so the button, both cards and the footer all
            // open the same usage deep link.
            views.setOnClickPendingIntent(R.id.widget_quota_btn_detail, usageDetailPendingIntent)
            views.setOnClickPendingIntent(R.id.widget_quota_platform_card, usageDetailPendingIntent)
            views.setOnClickPendingIntent(R.id.widget_quota_byok_card, usageDetailPendingIntent)
            views.setOnClickPendingIntent(R.id.widget_quota_footer_hint, usageDetailPendingIntent)

            // --- 将 RemoteViews 提交到 AppWidgetManager ---
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The base class runs first so system widget broadcasts still reach onUpdate, including
        // the one sent by updateAllWidgets; the custom action falls through to the check below.
        super.onReceive(context, intent)
        if (intent.action == ACTION_REFRESH_QUOTA) {
            val appWidgetManager = AppWidgetManager.getInstance(context) ?: return
            val componentName = ComponentName(context, QuotaWidgetProvider::class.java)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
            if (appWidgetIds != null && appWidgetIds.isNotEmpty()) {
                // 仅局部刷新文本内容，保留已设置的点击事件
                for (appWidgetId in appWidgetIds) {
                    val views = RemoteViews(context.packageName, R.layout.widget_quota_layout)
                    val snapshot = QuotaWidgetDataManager.getSnapshot(context)
                    views.setTextViewText(R.id.widget_quota_filter_title, snapshot.cycleLabel)
                    views.setTextViewText(R.id.widget_quota_platform_balance, snapshot.platformBalance)
                    views.setTextViewText(R.id.widget_quota_platform_sub, snapshot.platformSubText)
                    views.setTextViewText(R.id.widget_quota_byok_tokens, snapshot.byokTokens)
                    views.setTextViewText(R.id.widget_quota_byok_sub, snapshot.byokSubText)
                    views.setTextViewText(R.id.widget_quota_footer_hint, snapshot.footerHint)
                    // Merges these text changes into the views the widget already holds, keeping
                    // the click intents set by onUpdate.
                    appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)
                }
            }
        }
    }
}
