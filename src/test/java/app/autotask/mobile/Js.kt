package app.autotask.mobile

import android.content.Intent
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import org.robolectric.Robolectric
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
}
