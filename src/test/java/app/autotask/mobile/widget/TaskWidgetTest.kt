/*
 * Checks the task widget: TaskWidgetModule stores the tasks JSON, the header shows a running and
 * approval summary, TaskWidgetService's factory returns the sorted rows, and a row's fill-in
 * intent completes the list's tap template into a task link. The filter dialog stores the choice
 * and narrows the rows that the factory returns.
 */
package app.autotask.mobile.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.autotask.mobile.Js
import app.autotask.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TaskWidgetTest {
  private val controller = Js.launch()
  private val context = Js.context(controller)
  private val app = controller.get().application
  private val widgets = shadowOf(AppWidgetManager.getInstance(app))
  init { Js.onlyWidgetProvider(app, TaskWidgetProvider::class.java) }
  private val widgetId = widgets.createWidget(TaskWidgetProvider::class.java, R.layout.widget_task_layout)

  /**
   * Five tasks given out of order, one for each status plus a doing task with a pending approval,
   * so that the sort can be seen.
   */
  private val tasks = """[
    {"id":1,"title":"整理文档","base_status":"todo"},
    {"id":2,"title":"部署","base_status":"doing","formatted_time":"10分钟前"},
    {"id":6,"title":"发布","base_status":"done"},
    {"id":4,"title":"修复","base_status":"blocked"},
    {"id":3,"title":"审核合同","base_status":"doing","has_pending_approval":true}]"""

  private fun text(view: android.view.View, id: Int) = view.findViewById<TextView>(id).text.toString()

  private fun rows() = Js.rows(app, TaskWidgetService::class.java)

  private fun titles() = rows().map { text(it, R.id.widget_task_item_title) }

  @Test
  fun setTaskWidgetDataGivesSortedRowsWithBadgesSummaryAndLinks() {
    assertEquals("无运行中任务", text(widgets.getViewFor(widgetId), R.id.widget_task_badge_summary))
    assertEquals(true, Js.call(context, "TaskWidgetModule", "setTaskWidgetData", tasks).value)
    val widget = widgets.getViewFor(widgetId)
    // Both doing tasks count as running, and the one with has_pending_approval also counts once as
    // awaiting approval.
    assertEquals("2进行中 · 1待审批", text(widget, R.id.widget_task_badge_summary))
    assertEquals("全部任务", text(widget, R.id.widget_task_filter_title))
    val rows = rows()
    assertEquals(
      listOf("审核合同 待审批 审批 ›", "部署 进行中 查看 ›", "修复 阻塞 查看 ›", "整理文档 待办 查看 ›", "发布 已完成 查看 ›"),
      rows.map { listOf(R.id.widget_task_item_title, R.id.widget_task_item_badge, R.id.widget_task_item_action_hint).joinToString(" ") { id -> text(it, id) } })
    // Only 部署 has formatted_time, and it sits at rows[1], where it becomes the subtitle.
    assertEquals("10分钟前", text(rows[1], R.id.widget_task_item_subtitle))
    // The list view's tag holds the tap template; filling in row 0's intent gives the link to task
    // 3, the approval task, addressed to the app package.
    val tap = Intent(shadowOf(widget.findViewById<View>(R.id.widget_task_listview).tag as PendingIntent).savedIntent)
    tap.fillIn(Js.fillIn(rows[0]), 0)
    assertEquals("autotask://task/3 app.autotask.mobile", "${tap.dataString} ${tap.`package`}")
  }

  @Test
  fun eachFilterKeepsItsTasksAndTheDialogMarksAndStoresTheChoice() {
    Js.call(context, "TaskWidgetModule", "setTaskWidgetData", tasks)
    // mapOf keeps insertion order, so the filters are tried in this sequence and each dialog
    // should check the label chosen before it.
    val expected = mapOf("进行中" to listOf("审核合同", "部署"), "待我审批" to listOf("审核合同"), "阻塞任务" to listOf("修复"))
    var marked = "全部任务"
    for ((label, titles) in expected) {
      val dialog = Js.dialog(TaskWidgetFilterActivity::class.java, R.id.filter_task_options_container)
      // Unchecked rows are padded with four spaces, and the chosen row starts with the check mark.
      assertEquals(listOf("全部任务", "进行中", "待我审批", "阻塞任务").map { if (it == marked) "✓  $it" else "    $it" }, dialog.options)
      assertEquals(TaskWidgetProvider.ACTION_REFRESH_TASKS, dialog.tap(label).action)
      assertEquals(titles, titles())
      marked = label
    }
    // After a reload the header title shows the last stored filter.
    Js.call(context, "TaskWidgetModule", "reloadTaskWidget")
    assertEquals("阻塞任务", text(widgets.getViewFor(widgetId), R.id.widget_task_filter_title))
  }

  @Test
  fun malformedJsonShowsNoTasks() {
    // Unparseable JSON leaves no rows and the empty summary.
    Js.call(context, "TaskWidgetModule", "setTaskWidgetData", "[{oops")
    assertEquals(emptyList<String>(), titles())
    assertEquals("无运行中任务", text(widgets.getViewFor(widgetId), R.id.widget_task_badge_summary))
  }
}
