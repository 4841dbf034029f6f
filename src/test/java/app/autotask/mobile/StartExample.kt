/*
 * Prints what a start from the launcher gives instead of asserting it: the application class,
 * whether the launched activity still runs, the registered native modules and the root view's
 * content description.
 */
package app.autotask.mobile

import android.view.ViewGroup
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start, as the README runs it: the launcher's intent from the manifest opens the app. */
@RunWith(RobolectricTestRunner::class)
class StartExample {
  @Test
  fun start() {
    val app = RuntimeEnvironment.getApplication()
    // The intent comes from the manifest's launcher entry, so the non-null assertion throws if
    // none is declared.
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
    val context = (activity.application as MainApplication).reactHost.currentReactContext!!
    val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
    println("Application: ${app.javaClass.name}")
    println("${launch.component!!.shortClassName.removePrefix(".")} running: ${!activity.isFinishing}")
    println("JS modules: ${context.nativeModules.joinToString { it.name }}")
    println("Shows JS component: ${root.contentDescription}")
  }
}
