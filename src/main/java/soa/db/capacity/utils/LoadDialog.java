package soa.db.capacity.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import soa.db.capacity.R;

/**
 * The single "加载中" dialog of the app. show() while it is already up for the same screen does
 * nothing; dismiss() may be called any number of times, with or without a show before it.
 */
public class LoadDialog {
    private static Dialog loadDialog;
    private static Context owner;

    public static void show(Context context) {
        if (context == null) {
            return;
        }
        if (loadDialog != null && loadDialog.isShowing()) {
            if (owner == context) {
                return;
            }
            loadDialog.dismiss();
        }
        owner = context;
        loadDialog = new Dialog(context);
        loadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadDialog.setContentView(R.layout.dialog_load);
        loadDialog.setCanceledOnTouchOutside(false);
        Window window = loadDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loadDialog.show();
    }

    public static void showLoading(Context context) {
        show(context);
    }

    public static void dismiss(Context context) {
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            loadDialog = null;
            owner = null;
        }
    }
}
