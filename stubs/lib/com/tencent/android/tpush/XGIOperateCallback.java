// Stand-in for a push service (Tencent XG/TPNS com.tencent.android.tpush.XGIOperateCallback): the answer to a registration.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
