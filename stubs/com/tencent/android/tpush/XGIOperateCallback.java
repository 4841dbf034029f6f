/* Stand-in for the TPNS SDK's XGIOperateCallback: the result of a push (un)registration. */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
  void onSuccess(Object data, int flag);

  void onFail(Object data, int errCode, String msg);
}
