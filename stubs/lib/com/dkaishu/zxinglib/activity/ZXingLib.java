// Stand-in for ZXingLib's ZXingLib (com.dkaishu.zxinglib.activity): keeps the screen metrics the scanner sizes itself by.
package com.dkaishu.zxinglib.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLib {

    static DisplayMetrics displayMetrics;

    public static void initDisplayOpinion(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }
}
