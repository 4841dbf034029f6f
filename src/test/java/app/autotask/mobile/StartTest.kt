/*
 * Checks start-up: the native module names and their order, the activity the React context sees as
 * current, the root view shown, and what the back key does at SDK 30 and at the default level.
 */
package app.autotask.mobile

import android.os.Build
import android.view.ViewGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class StartTest {
  /**
   * The configured SDK level, saved so that restoreSdk can put it back after the test that forces
   * 30.
   */
  private val sdk = Build.VERSION.SDK_INT

  @After
  fun restoreSdk() = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)

  @Test
  fun startRegistersTheAppModulesAndShowsMain() {
    val controller = Js.launch()
    val context = Js.context(controller)
    assertEquals(
      listOf("TodoWidgetModule", "TaskWidgetModule", "QuotaWidgetModule", "ShareIntentModule", "FloatingCaptureModule", "AutoTaskPush"),
      context.nativeModules.map { it.name })
    assertSame(controller.get(), context.currentActivity)
    val content = controller.get().findViewById<ViewGroup>(android.R.id.content)
    assertEquals("main", content.getChildAt(0).contentDescription)
  }

  @Test
  fun backOnSdk30MovesTheTaskBack() {
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 30)
    val activity = Js.launch().get()
    activity.onBackPressed()
    assertFalse(activity.isFinishing)
    assertTrue(shadowOf(activity).isTaskMovedToBack)
  }

  @Test
  fun backOnSdk31AndLaterFinishes() {
    val activity = Js.launch().get()
    activity.onBackPressed()
    assertTrue(activity.isFinishing)
  }
}
