/*
 * Checks how ShareIntentModule hands shared text to JavaScript: a share that launched MainActivity
 * is kept for a single consumeInitialShare call, and one arriving on a later intent is emitted as
 * an autotaskShareIntent event.
 */
package app.autotask.mobile

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShareTest {
  /**
   * The defaults give a plain-text ACTION_SEND, and each test changes one part to move outside it.
   */
  private fun share(text: String?, type: String = "text/plain", action: String = Intent.ACTION_SEND) =
    Intent(action).setType(type).putExtra(Intent.EXTRA_TEXT, text)

  @Test
  fun aShareThatStartedTheAppIsConsumedOnceTrimmed() {
    val context = Js.context(Js.launch(share("  buy milk ")))
    assertEquals("buy milk", Js.call(context, "ShareIntentModule", "consumeInitialShare").value)
    assertNull(Js.call(context, "ShareIntentModule", "consumeInitialShare").value)
  }

  @Test
  fun aShareOnANewIntentReachesJsAsAnEvent() {
    val controller = Js.launch()
    val context = Js.context(controller)
    val events = mutableListOf<Any>()
    context.addListener("autotaskShareIntent") { events.add(it) }
    controller.newIntent(share("call mom"))
    assertEquals(listOf<Any>("call mom"), events)
  }

  @Test
  fun otherActionsTypesAndBlankTextGiveNothing() {
    // Each case breaks one condition (an image type, ACTION_VIEW, or text that trims to empty),
    // and each one starts a fresh launch.
    for (intent in listOf(share("x", type = "image/png"), share("x", action = Intent.ACTION_VIEW), share(" "))) {
      val context = Js.context(Js.launch(intent))
      assertNull(Js.call(context, "ShareIntentModule", "consumeInitialShare").value)
    }
  }
}
