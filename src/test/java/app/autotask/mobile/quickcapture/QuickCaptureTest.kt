/*
 * Tests the floating capture path: QuickCaptureActivity takes text and a kind,
 * FloatingCaptureStore queues it, and FloatingCaptureModule hands the queue to JavaScript and
 * clears it. The file also covers the app shortcuts through ShortcutCaptureActivity, which opens
 * the capture dialog when overlays may be drawn and otherwise opens the app.
 */
package app.autotask.mobile.quickcapture

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.TextView
import app.autotask.mobile.Js
import app.autotask.mobile.MainActivity
import app.autotask.mobile.R
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QuickCaptureTest {
  /**
   * MainActivity is launched first so that a React context exists for the Js.call reads of the
   * queue.
   */
  private val main = Js.launch()
  private val context = Js.context(main)
  private val app = main.get().application

  /**
   * An omitted extra is put as null and reads back as absent, so the activity uses its default
   * kind, which shows up as note in the first test.
   */
  private fun open(kind: String? = null, prefill: String? = null) =
    Robolectric.buildActivity(QuickCaptureActivity::class.java,
      Intent(app, QuickCaptureActivity::class.java)
        .putExtra(QuickCaptureActivity.EXTRA_KIND, kind).putExtra(QuickCaptureActivity.EXTRA_PREFILL, prefill)).setup()

  private fun QuickCaptureActivity.input() = findViewById<QuickCaptureEditText>(R.id.capture_input)

  private fun QuickCaptureActivity.save(text: String) {
    input().setText(text)
    findViewById<TextView>(R.id.capture_save).performClick()
  }

  /**
   * Reads the queue through the bridge, not the store, and flattens each entry to kind:text, for
   * example note:买菜.
   */
  private fun queued() = JSONArray(Js.call(context, "FloatingCaptureModule", "getPendingCaptures").value as String)
    .let { array -> (0 until array.length()).map { array.getJSONObject(it).run { getString("kind") + ":" + getString("text") } } }

  @Test
  fun aSavedNoteIsQueuedHandedToJsAndCleared() {
    val capture = open().get()
    // The spaces around the text are trimmed before it is queued, so the entry reads note:买菜.
    capture.save("  买菜 ")
    assertTrue(capture.isFinishing)
    assertEquals(app.getString(R.string.floating_capture_saved), ShadowToast.getTextOfLatestToast())
    assertEquals(listOf("note:买菜"), queued())
    assertEquals(true, Js.call(context, "FloatingCaptureModule", "clearPendingCaptures").value)
    assertEquals(emptyList<String>(), queued())
  }

  @Test
  fun theTodoChipOrKindExtraSavesATodo() {
    val chipped = open().get()
    chipped.findViewById<TextView>(R.id.chip_todo).performClick()
    // One tap recolours both chips: to-do takes the selected colour and note the unselected one.
    assertEquals(app.getColor(R.color.quick_capture_chip_selected), chipped.findViewById<TextView>(R.id.chip_todo).currentTextColor)
    assertEquals(app.getColor(R.color.quick_capture_chip_unselected), chipped.findViewById<TextView>(R.id.chip_note).currentTextColor)
    chipped.save("交房租")
    // The kind extra alone selects to-do without a tap, and both entries stay in save order.
    open(kind = "todo").get().save("回电话")
    assertEquals(listOf("todo:交房租", "todo:回电话"), queued())
  }

  @Test
  fun blankInputOrAFullQueueSavesNothingAndKeepsTheDialog() {
    val capture = open().get()
    // Whitespace-only input queues nothing and leaves the dialog open.
    capture.save("   ")
    assertFalse(capture.isFinishing)
    assertEquals(emptyList<String>(), queued())
    // Fills the queue to its limit of 100 directly through the store, so the next save hits the
    // queue-full error, which is shown as a toast while the dialog stays open.
    repeat(100) { FloatingCaptureStore.appendPendingCapture(app, "note", "n$it") }
    capture.save("第101条")
    assertFalse(capture.isFinishing)
    assertEquals(app.getString(R.string.floating_capture_queue_full), ShadowToast.getTextOfLatestToast())
    assertEquals(100, queued().size)
  }

  @Test
  fun prefillFillsTheInputAndANewIntentAppendsIt() {
    val controller = open(prefill = "牛奶")
    assertEquals("牛奶", controller.get().input().text.toString())
    // A second intent to the running activity appends its prefill on a new line rather than
    // replacing the text.
    controller.newIntent(Intent().putExtra(QuickCaptureActivity.EXTRA_PREFILL, "鸡蛋"))
    assertEquals("牛奶\n鸡蛋", controller.get().input().text.toString())
  }

  @Test
  fun theBackKeyInTheInputOrATapOutsideTheCardCloses() {
    val backed = open().get()
    // Sent on the pre-IME path that QuickCaptureEditText intercepts, so a single back press
    // finishes the activity.
    backed.input().dispatchKeyEventPreIme(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    assertTrue(backed.isFinishing)
    val tapped = open().get()
    tapped.findViewById<android.view.View>(R.id.quick_capture_root)
      .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
    assertTrue(tapped.isFinishing)
  }

  /** The links of xml/quick_shortcuts, as the launcher hands them to ShortcutCaptureActivity. */
  private fun shortcutLinks(): List<String> {
    // Walks the shortcut XML and collects the android:data attribute of each intent start tag in
    // document order.
    val parser = app.resources.getXml(R.xml.quick_shortcuts)
    val links = mutableListOf<String>()
    while (parser.next() != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
      if (parser.name == "intent" && parser.eventType == org.xmlpull.v1.XmlPullParser.START_TAG) {
        links.add(parser.getAttributeValue("http://schemas.android.com/apk/res/android", "data"))
      }
    }
    return links
  }

  private fun shortcut(link: String): Intent? {
    // Each link is sent as an ACTION_VIEW to ShortcutCaptureActivity, which must finish at once;
    // the result is the one activity it started, or null.
    val activity = Robolectric.buildActivity(ShortcutCaptureActivity::class.java,
      Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, ShortcutCaptureActivity::class.java)).setup().get()
    assertTrue(activity.isFinishing)
    return shadowOf(activity).nextStartedActivity
  }

  @Test
  fun shortcutsOpenTheCaptureWithOverlaysElseTheAppAndUnknownLinksOnlyClose() {
    assertEquals(listOf("autotask://quick-note", "autotask://todo"), shortcutLinks())
    ShadowSettings.setCanDrawOverlays(true)
    assertEquals(listOf("note", "todo"), shortcutLinks().map {
      shortcut(it)!!.run { assertEquals(QuickCaptureActivity::class.java.name, component!!.className); getStringExtra(QuickCaptureActivity.EXTRA_KIND) }
    })
    ShadowSettings.setCanDrawOverlays(false)
    assertEquals(listOf("autotask://quick-note?source=app_shortcut", "autotask://todo/create?source=app_shortcut"), shortcutLinks().map {
      shortcut(it)!!.run { assertEquals(MainActivity::class.java.name, component!!.className); dataString }
    })
    // A link that matches neither shortcut starts nothing.
    assertNull(shortcut("autotask://usage"))
  }
}
