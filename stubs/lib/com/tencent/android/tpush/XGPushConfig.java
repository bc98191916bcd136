// Stand-in for a push service (Tencent XG/TPNS com.tencent.android.tpush.XGPushConfig): no push server
// here; the settings are kept as plain values and getToken returns the token registerPush gave out ("" before).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static String token;
    static boolean debug, otherPush;
    static String miPushAppId, miPushAppKey;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    public static void setMiPushAppId(Context context, String appId) {
        miPushAppId = appId;
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        miPushAppKey = appKey;
    }

    public static void enableOtherPush(Context context, boolean enable) {
        otherPush = enable;
    }

    public static String getToken(Context context) {
        return token == null ? "" : token;
    }
}
