/*
 * Bridges Tencent push (TPNS) registration to JavaScript under the name AutoTaskPush, settling
 * each call's Promise from the SDK's asynchronous callbacks. registerPush checks that the build
 * has credentials, sets up SDK logging and optional Xiaomi vendor push from manifest meta-data,
 * then resolves with a device token only if the token matches the expected format. unregisterPush
 * resolves with null on success. Any exception thrown synchronously while setting up either call
 * rejects the Promise with the matching failure code.
 */
package app.autotask.mobile.push

import android.content.pm.PackageManager
import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushConfig
import com.tencent.android.tpush.XGPushManager

class TPNSModule(private val context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
  override fun getName(): String = "AutoTaskPush"

  @ReactMethod
  fun registerPush(promise: Promise) {
    try {
      // An access id of 0, or a null or blank access key, rejects the call before any SDK setup or
      // network call.
      if (XGPushConfig.getAccessId(context) == 0L ||
        XGPushConfig.getAccessKey(context).isNullOrBlank()
      ) {
        promise.reject("TPNS_NOT_CONFIGURED", "TPNS Android SDK credentials are missing from this build")
        return
      }

      XGPushConfig.Build(context).setLogLevel(Log.ERROR)
      XGPushConfig.enableDebug(context, false)
      val applicationInfo = context.packageManager.getApplicationInfo(
        context.packageName,
        PackageManager.GET_META_DATA,
      )
      // Values come from the manifest's application meta-data. A missing bundle or key yields an
      // empty string, which turns Xiaomi push off.
      val xiaomiAppId = applicationInfo.metaData?.get("AUTOTASK_XIAOMI_APP_ID")?.toString() ?: ""
      val xiaomiAppKey = applicationInfo.metaData?.get("AUTOTASK_XIAOMI_APP_KEY")?.toString() ?: ""
      val xiaomiConfigured = xiaomiAppId.isNotBlank() && xiaomiAppKey.isNotBlank()
      if (xiaomiConfigured) {
        XGPushConfig.setMiPushAppId(context, xiaomiAppId)
        XGPushConfig.setMiPushAppKey(context, xiaomiAppKey)
      }
      // Vendor push channels are enabled only when Xiaomi credentials are present.
      XGPushConfig.enableOtherPush(context, xiaomiConfigured)
      XGPushManager.registerPush(
        context,
        object : XGIOperateCallback {
          override fun onSuccess(data: Any?, flag: Int) {
            // The callback payload is used when it is a String; otherwise the token the SDK has
            // stored is read back.
            val token = (data as? String) ?: XGPushConfig.getToken(context)
            // Accepts 32 to 100 characters of letters, digits, underscore or hyphen. A
            // 64-character hex string passes, while a 20-character string or one containing a dot
            // is rejected.
            if (token == null || !Regex("^[A-Za-z0-9_-]{32,100}$").matches(token)) {
              val tokenDataType = data?.javaClass?.simpleName ?: "null"
              val tokenShape =
                when {
                  token == null -> "null"
                  token.isEmpty() -> "empty"
                  token.all(Char::isLetterOrDigit) -> "alphanumeric"
                  else -> "other"
                }
              // The diagnostic reports only the payload type, the length (-1 for null) and a
              // coarse shape, never the token text.
              val diagnostic =
                "dataType=$tokenDataType, length=${token?.length ?: -1}, shape=$tokenShape"
              Log.e("AutoTaskPush", "TPNS token rejected ($diagnostic)")
              promise.reject(
                "TPNS_INVALID_TOKEN",
                "TPNS returned an invalid device token ($diagnostic)",
              )
              return
            }
            promise.resolve(token)
          }

          override fun onFail(data: Any?, code: Int, message: String?) {
            promise.reject("TPNS_REGISTER_FAILED", "TPNS registration failed (code=$code)")
          }
        },
      )
    } catch (exception: Exception) {
      promise.reject("TPNS_REGISTER_FAILED", "Cannot register Android push", exception)
    }
  }

  @ReactMethod
  fun unregisterPush(promise: Promise) {
    try {
      XGPushManager.unregisterPush(
        context,
        object : XGIOperateCallback {
          override fun onSuccess(data: Any?, flag: Int) {
            promise.resolve(null)
          }

          override fun onFail(data: Any?, code: Int, message: String?) {
            promise.reject("TPNS_UNREGISTER_FAILED", "TPNS deregistration failed (code=$code)")
          }
        },
      )
    } catch (exception: Exception) {
      promise.reject("TPNS_UNREGISTER_FAILED", "Cannot unregister Android push", exception)
    }
  }
}
