/*
 * Checks the quota widget: QuotaWidgetModule stores the JSON from JavaScript and redraws the
 * widget, the cycle dialog picks which cycle fills the token card, and bad input leaves the
 * defaults. Only QuotaWidgetProvider stays registered, so update broadcasts reach it alone.
 */
package app.autotask.mobile.widget

import android.appwidget.AppWidgetManager
import android.widget.TextView
import app.autotask.mobile.Js
import app.autotask.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuotaWidgetTest {
  private val controller = Js.launch()
  private val context = Js.context(controller)
  private val app = controller.get().application
  private val widgets = shadowOf(AppWidgetManager.getInstance(app))
  init { Js.onlyWidgetProvider(app, QuotaWidgetProvider::class.java) }
  private val widgetId = widgets.createWidget(QuotaWidgetProvider::class.java, R.layout.widget_quota_layout)

  /**
   * The 5h cycle has both token and model text, week has tokens only, and no month cycle is given,
   * so that choice falls back to current.
   */
  private val quota = """{"platform":{"available_credit_str":"¥12.50","budget_percent_str":"月度预算剩余 80%"},
    "cycles":{"5h":{"byok_tokens_str":"1.2K Tokens","byok_models_str":"2 个模型"},"week":{"byok_tokens_str":"30K Tokens"}},
    "current":{"byok_tokens_str":"9K Tokens","byok_models_str":"1 个模型"},"updated_time":"10:30"}"""

  /**
   * Reads six texts in order: title, balance, budget line, tokens, model line and footer.
   */
  private fun shown() = widgets.getViewFor(widgetId).let { widget ->
    listOf(R.id.widget_quota_filter_title, R.id.widget_quota_platform_balance, R.id.widget_quota_platform_sub,
      R.id.widget_quota_byok_tokens, R.id.widget_quota_byok_sub, R.id.widget_quota_footer_hint)
      .map { widget.findViewById<TextView>(it).text.toString() }
  }

  /**
   * What the widget shows before any data arrives, with the 5-hour cycle chosen by default.
   */
  private val defaults = listOf("5小时滑动", "¥0.00", "月度预算剩余 100%", "0 Tokens", "无活跃模型", "点击进入额度中心")

  @Test
  fun setQuotaWidgetDataFillsTheCardsFromTheChosenCycle() {
    assertEquals(defaults, shown())
    assertEquals(true, Js.call(context, "QuotaWidgetModule", "setQuotaWidgetData", quota).value)
    // With updated_time present, the footer carries the time in front of the tap hint.
    assertEquals(listOf("5小时滑动", "¥12.50", "月度预算剩余 80%", "1.2K Tokens", "2 个模型", "更新于 10:30 · 点击查看详情"), shown())
    // The token card opens the usage route.
    widgets.getViewFor(widgetId).findViewById<android.view.View>(R.id.widget_quota_byok_card).performClick()
    assertEquals("autotask://usage", shadowOf(app).nextStartedActivity.dataString)
  }

  @Test
  fun theCycleDialogStoresTheCycleAndAMissingCycleFallsBackToCurrent() {
    Js.call(context, "QuotaWidgetModule", "setQuotaWidgetData", quota)
    // The week cycle has no byok_models_str, so the model line keeps its default; the month choice
    // finds no month cycle and shows current's values.
    for ((option, shownTokens) in listOf("本周消耗统计" to "30K Tokens 无活跃模型", "本月额度与预算" to "9K Tokens 1 个模型")) {
      val dialog = Js.dialog(QuotaWidgetFilterActivity::class.java, R.id.filter_quota_options_container)
      // Each time the dialog opens, exactly one option carries the check mark.
      assertEquals(1, dialog.options.count { it.startsWith("✓") })
      assertEquals(QuotaWidgetProvider.ACTION_REFRESH_QUOTA, dialog.tap(option).action)
      // Redraws from the stored data and the stored cycle before the card is read.
      Js.call(context, "QuotaWidgetModule", "reloadQuotaWidget")
      assertEquals(shownTokens, shown().slice(3..4).joinToString(" "))
    }
    assertEquals("本月额度", shown()[0])
    // The month choice is still stored for the next dialog, which marks its third row; the title
    // uses the shorter 本月额度.
    assertEquals("✓  本月额度与预算", Js.dialog(QuotaWidgetFilterActivity::class.java, R.id.filter_quota_options_container).options[2])
  }

  @Test
  fun missingOrMalformedJsonShowsTheDefaults() {
    Js.call(context, "QuotaWidgetModule", "setQuotaWidgetData", "{oops")
    assertEquals(defaults, shown())
  }
}
