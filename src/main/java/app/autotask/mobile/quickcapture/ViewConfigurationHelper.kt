/*
 * Reads the device's scaled touch slop, in pixels, from the context's ViewConfiguration.
 */
package app.autotask.mobile.quickcapture

import android.content.Context
import android.view.ViewConfiguration

private object ViewConfigurationHelper {
  fun touchSlop(context: Context): Int {
    return ViewConfiguration.get(context).scaledTouchSlop
  }
}
