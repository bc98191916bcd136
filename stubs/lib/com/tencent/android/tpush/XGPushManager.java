// Stand-in for a push service (Tencent XG/TPNS com.tencent.android.tpush.XGPushManager): no push server
// here; registering hands out a device token (a random UUID kept in memory), unregistering drops it.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.UUID;

public class XGPushManager {
    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (XGPushConfig.token == null) XGPushConfig.token = UUID.randomUUID().toString();
        if (callback != null) callback.onSuccess(XGPushConfig.token, 0);
    }

    public static void unregisterPush(Context context) {
        XGPushConfig.token = null;
    }
}
