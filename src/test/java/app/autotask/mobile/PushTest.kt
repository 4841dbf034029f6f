/*
 * Drives AutoTaskPush through the React context of a launched MainActivity, rewriting the manifest
 * meta-data in each test to give or withhold push credentials; Js.call idles the main looper, so
 * each promise is already settled when it is read.
 */
package app.autotask.mobile

import android.os.Bundle
import com.tencent.android.tpush.XGPushConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
  private val controller = Js.launch()
  private val context = Js.context(controller)

  /**
   * Replaces the whole bundle, so an entry left out of a later call is gone rather than kept from
   * the earlier one.
   */
  private fun metaData(vararg entries: Pair<String, String>) {
    val info = shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
    info.applicationInfo!!.metaData = Bundle().apply { entries.forEach { putString(it.first, it.second) } }
  }

  @Test
  fun registerWithoutCredentialsRejectsNotConfigured() {
    assertEquals("TPNS_NOT_CONFIGURED", Js.call(context, "AutoTaskPush", "registerPush").code)
  }

  @Test
  fun registerWithCredentialsResolvesAFreshTokenAndXiaomiTurnsVendorPushOn() {
    metaData("XG_ACCESS_ID" to "1500012345", "XG_ACCESS_KEY" to "AKEY", "AUTOTASK_XIAOMI_APP_ID" to "282", "AUTOTASK_XIAOMI_APP_KEY" to "57")
    val first = Js.call(context, "AutoTaskPush", "registerPush").value as String
    assertTrue(first.matches(Regex("^[A-Za-z0-9_-]{32,100}$")))
    assertTrue(XGPushConfig.isOtherPushEnabled(context))

    assertNull(Js.call(context, "AutoTaskPush", "unregisterPush").value)
    // Keeps the app id but drops AUTOTASK_XIAOMI_APP_KEY, a case where vendor push is expected to
    // be off.
    metaData("XG_ACCESS_ID" to "1500012345", "XG_ACCESS_KEY" to "AKEY", "AUTOTASK_XIAOMI_APP_ID" to "282")
    val second = Js.call(context, "AutoTaskPush", "registerPush")
    // After unregisterPush, the next registration is expected to resolve with no error code and a
    // token other than the first.
    assertTrue(second.isSettled && second.code == null && second.value != first)
    assertFalse(XGPushConfig.isOtherPushEnabled(context))
  }
}
