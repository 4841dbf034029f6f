package app.autotask.mobile

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import android.widget.TextView
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

/** Starts the app as Android does and plays the JS side through the host MainApplication builds. */
object Js {
  fun launch(intent: Intent? = null): ActivityController<MainActivity> =
    Robolectric.buildActivity(MainActivity::class.java, intent).setup()

  fun context(controller: ActivityController<MainActivity>): ReactApplicationContext =
    (controller.get().application as MainApplication).reactHost.currentReactContext!!

  fun call(context: ReactApplicationContext, module: String, method: String, vararg args: Any?): PromiseImpl {
    val promise = context.callNativeMethod(module, method, *args)
    ShadowLooper.idleMainLooper()
    return promise
  }

  /**
   * Robolectric hands an explicit broadcast to every receiver whose filter takes its action, so
   * widget updates would reach all three providers; Android hands it to its component alone. The
   * other providers are taken off for a widget's test.
   */
  fun onlyWidgetProvider(context: Context, provider: Class<out AppWidgetProvider>) {
    shadowOf(context as Application).registeredReceivers
      .map { it.broadcastReceiver }
      .filter { it is AppWidgetProvider && it.javaClass != provider }
      .forEach { context.unregisterReceiver(it) }
  }

  fun broadcast(context: Context, intent: Intent) {
    context.sendBroadcast(intent)
    ShadowLooper.idleMainLooper()
  }

  /** A filter dialog as the widget's tap opens it, with the option rows its code builds. */
  class Dialog(val activity: Activity, containerId: Int) {
    private val container = activity.findViewById<LinearLayout>(containerId)
    val options = (0 until container.childCount).map { (container.getChildAt(it) as TextView).text.toString() }

    /** Taps the row titled [label]; the dialog stores the choice, asks for a refresh and closes. */
    fun tap(label: String): Intent {
      container.getChildAt(options.indexOfFirst { it.removePrefix("✓").trim() == label }).performClick()
      ShadowLooper.idleMainLooper()
      check(activity.isFinishing)
      return shadowOf(activity.application).broadcastIntents.last()
    }
  }

  fun dialog(activity: Class<out Activity>, containerId: Int) =
    Dialog(Robolectric.buildActivity(activity).setup().get(), containerId)

  /** The intent a row's tap fills into the list's template, which the host reads from the row's root. */
  fun fillIn(row: View): Intent =
    ReflectionHelpers.getField(row.getTag(ReflectionHelpers.getStaticField(Class.forName("com.android.internal.R\$id"), "fillInIntent")), "mFillIntent")

  /** The rows a widget's list shows, as the host gets them from the service's factory. */
  fun rows(context: Context, service: Class<out RemoteViewsService>): List<View> {
    val factory = Robolectric.buildService(service).create().get().onGetViewFactory(Intent())
    factory.onCreate()
    return (0 until factory.count).map {
      val row = factory.getViewAt(it)
      row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD)
      row.apply(context, FrameLayout(context))
    }
  }
}
