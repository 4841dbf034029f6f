/*
 * Keeps the quota widget's JSON payload and its chosen cycle in private SharedPreferences and
 * turns them into display strings. saveQuota and setActiveCycle do the writing. getSnapshot reads
 * both and parses the JSON again on every call, so a newly saved payload or cycle shows up on the
 * next read.
 */
package app.autotask.mobile.widget

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject

object QuotaWidgetDataManager {
  private const val PREFS_NAME = "autotask_quota_widget_prefs"
  private const val KEY_QUOTA_JSON = "widget_quota_json"
  private const val KEY_CYCLE = "widget_quota_cycle"
  private const val KEY_CYCLE_LABEL = "widget_quota_cycle_label"

  private fun getPrefs(context: Context): SharedPreferences {
    return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
  }

  fun saveQuota(context: Context, quotaJson: String) {
    getPrefs(context).edit().putString(KEY_QUOTA_JSON, quotaJson).apply()
  }

  fun getActiveCycle(context: Context): String {
    // Falls back to "5h" when no cycle has been stored; getActiveCycleLabel falls back to the
    // matching default label.
    return getPrefs(context).getString(KEY_CYCLE, "5h") ?: "5h"
  }

  fun getActiveCycleLabel(context: Context): String {
    return getPrefs(context).getString(KEY_CYCLE_LABEL, "5小时滑动") ?: "5小时滑动"
  }

  fun setActiveCycle(context: Context, cycle: String, label: String) {
    // The cycle key and its label are written in one edit so they change together.
    getPrefs(context).edit()
      .putString(KEY_CYCLE, cycle)
      .putString(KEY_CYCLE_LABEL, label)
      .apply()
  }

  fun getSnapshot(context: Context): QuotaWidgetSnapshot {
    val prefs = getPrefs(context)
    // A missing payload reads as an empty object, which leaves every display default in place.
    val jsonStr = prefs.getString(KEY_QUOTA_JSON, "{}") ?: "{}"
    val cycle = getActiveCycle(context)
    val label = getActiveCycleLabel(context)

    var credit = "¥0.00"
    var budgetPercent = "月度预算剩余 100%"
    var tokens = "0 Tokens"
    var models = "无活跃模型"
    var updated = "点击进入额度中心"

    try {
      val json = JSONObject(jsonStr)
      
      // 解析平台公共信息
      val platform = json.optJSONObject("platform")
      if (platform != null) {
        credit = platform.optString("available_credit_str", "¥0.00")
        // When the platform object exists but has no budget string, the fallback text differs from
        // the initial default set above.
        budgetPercent = platform.optString("budget_percent_str", "月度预算正常")
      }

      // 解析选定周期的详细数据
      val cycleData = json.optJSONObject("cycles")?.optJSONObject(cycle) 
        ?: json.optJSONObject("current") // 兜底
      
      // Cycle data comes from cycles[active cycle], or from current when that entry is absent;
      // e.g. with cycle "week" and only current present, current is used.
      if (cycleData != null) {
        tokens = cycleData.optString("byok_tokens_str", "0 Tokens")
        models = cycleData.optString("byok_models_str", "无活跃模型")
      }

      val timeStr = json.optString("updated_time", "")
      if (timeStr.isNotEmpty()) {
        updated = "更新于 $timeStr · 点击查看详情"
      }
    } catch (e: Exception) {
      // 忽略解析异常
    }

    // If parsing throws, fields set before the exception keep their parsed values and the rest
    // keep their defaults.
    return QuotaWidgetSnapshot(
      platformBalance = credit,
      platformSubText = budgetPercent,
      byokTokens = tokens,
      byokSubText = models,
      cycle = cycle,
      cycleLabel = label,
      footerHint = updated
    )
  }
}
