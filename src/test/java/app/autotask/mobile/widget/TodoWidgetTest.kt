package app.autotask.mobile.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.autotask.mobile.Js
import app.autotask.mobile.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TodoWidgetTest {
  private val controller = Js.launch()
  private val context = Js.context(controller)
  private val app = controller.get().application
  private val widgets = shadowOf(AppWidgetManager.getInstance(app))
  init { Js.onlyWidgetProvider(app, TodoWidgetProvider::class.java) }
  private val widgetId = widgets.createWidget(TodoWidgetProvider::class.java, R.layout.widget_todo_layout)

  /**
   * A date that many days from today, in the planned_date form; day(1) is tomorrow.
   */
  private fun day(offset: Int): String {
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.DAY_OF_YEAR, offset)
    return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
  }

  /**
   * The month-day label expected for dates past tomorrow.
   */
  private fun monthDay(offset: Int): String {
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.DAY_OF_YEAR, offset)
    return SimpleDateFormat("M月d日", Locale.getDefault()).format(calendar.time)
  }

  private val todos = """[
    {"id":4,"title":"体检","planned_date":"${day(3)}","list_id":2},
    {"id":5,"title":"远期","planned_date":"${day(20)}","list_id":1},
    {"id":2,"title":"买牛奶","planned_date":"${day(0)}","list_id":null},
    {"id":6,"title":"已完成","planned_date":"${day(0)}","status":"completed","list_id":1},
    {"id":3,"title":"开会","planned_date":"${day(1)}","planned_time":"09:00","list_id":1},
    {"id":7,"title":"无日期","list_id":2},
    {"id":1,"title":"写周报","planned_date":"${day(0)}","planned_time":"14:30:00","list_id":1}]"""
  /**
   * Names for list ids 1 and 2; 买牛奶 has a null list_id and belongs to neither.
   */
  private val lists = """[{"id":1,"name":"工作"},{"id":2,"name":"生活"}]"""

  /**
   * Each row flattened to title|time label.
   */
  private fun rows() = Js.rows(app, TodoWidgetService::class.java).map {
    it.findViewById<TextView>(R.id.widget_item_title).text.toString() + "|" + it.findViewById<TextView>(R.id.widget_item_time).text
  }

  private fun header() = widgets.getViewFor(widgetId).findViewById<TextView>(R.id.widget_filter_title).text.toString()

  private fun filterDialog() = Js.dialog(TodoWidgetFilterActivity::class.java, R.id.filter_options_container)

  private fun tap(dialog: Js.Dialog, label: String) =
    assertEquals(TodoWidgetProvider.ACTION_REFRESH_WIDGET, dialog.tap(label).action)

  @Test
  fun setWidgetDataShowsTheWeeksOpenTodosSortedWithLabels() {
    val empty = widgets.getViewFor(widgetId).findViewById<TextView>(R.id.widget_empty_view)
    assertEquals(View.VISIBLE, empty.visibility)
    assertEquals(app.getString(R.string.widget_empty_text), empty.text.toString())
    assertEquals(true, Js.call(context, "TodoWidgetModule", "setWidgetData", todos, lists).value)
    assertEquals("最近7天", header())
    assertEquals(listOf("写周报|今天, 14:30", "买牛奶|今天", "开会|明天, 09:00", "体检|${monthDay(3)}"), rows())
  }

  @Test
  fun malformedJsonGivesAnEmptyList() {
    // Both arguments are malformed, yet the call still resolves true, and the rows and stored
    // lists come back empty.
    assertEquals(true, Js.call(context, "TodoWidgetModule", "setWidgetData", "{oops", "nope").value)
    assertEquals(emptyList<String>(), rows())
    assertEquals(emptyList<TodoListFilterOption>(), TodoWidgetDataManager.getLists(app))
  }

  @Test
  fun theFilterDialogMarksTheActiveChoiceAndATapStoresItAndRefreshes() {
    Js.call(context, "TodoWidgetModule", "setWidgetData", todos, lists)
    val dialog = filterDialog()
    // Two groups under the headings 时间 and 清单, which have no padding; 最近7天 is checked by default.
    assertEquals(
      listOf("时间", "    今天", "✓  最近7天", "    本月", "    全部待办", "清单", "    全部清单", "    工作", "    生活"),
      dialog.options)
    tap(dialog, "工作")
    // Robolectric's AppWidgetManager drops the refresh's partial update; reloadWidget redraws it.
    Js.call(context, "TodoWidgetModule", "reloadWidget")
    assertEquals("工作", header())
    assertEquals(listOf("写周报|今天, 14:30", "开会|明天, 09:00", "远期|${monthDay(20)}"), rows())

    val again = filterDialog()
    assertTrue("✓  工作" in again.options)
    tap(again, "全部清单")
    assertEquals(6, rows().size)
    tap(filterDialog(), "今天")
    assertEquals(listOf("写周报|今天, 14:30", "买牛奶|今天"), rows())
  }

  @Test
  fun aCheckedRowIsToggledDroppedAndQueuedForJs() {
    Js.call(context, "TodoWidgetModule", "setWidgetData", todos, lists)
    // Rows are rebuilt for each tap, so position 2 picks 开会 (id 3) and, once it is gone, position
    // 0 picks 写周报 (id 1).
    for (position in listOf(2, 0)) {
      val row = Js.rows(app, TodoWidgetService::class.java)[position]
      val toggle = Intent(app, TodoWidgetProvider::class.java).setAction(TodoWidgetProvider.ACTION_TOGGLE_TODO)
      toggle.fillIn(Js.fillIn(row), 0)
      Js.broadcast(app, toggle)
    }
    assertEquals(listOf("买牛奶|今天", "体检|${monthDay(3)}"), rows())
    // The ids are queued in tap order, 3 then 1.
    assertEquals("[3, 1]", Js.call(context, "TodoWidgetModule", "getPendingCompletions").value.toString())
    Js.call(context, "TodoWidgetModule", "clearPendingCompletions")
    assertEquals("[]", Js.call(context, "TodoWidgetModule", "getPendingCompletions").value.toString())
  }
}
