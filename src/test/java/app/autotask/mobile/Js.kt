package app.autotask.mobile

import android.app.Application
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.RemoteViewsService
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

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

  /** The rows a widget's list shows, as the host gets them from the service's factory. */
  fun rows(context: Context, service: Class<out RemoteViewsService>): List<View> {
    val factory = Robolectric.buildService(service).create().get().onGetViewFactory(Intent())
    factory.onCreate()
    return (0 until factory.count).map { factory.getViewAt(it).apply(context, FrameLayout(context)) }
  }
}
