// Stand-in for XPopup's com.lxj.xpopup.core.BasePopupView: a FrameLayout holding the popup's layout
// (getImplLayoutId, inflated once before onCreate), shown in a real android.app.Dialog.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    public BasePopupView show() {
        if (dialog == null) {
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            Window window = dialog.getWindow();
            window.setGravity(getPopupGravity());
            window.setLayout(getPopupGravity() == Gravity.BOTTOM ? ViewGroup.LayoutParams.MATCH_PARENT
                    : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (!popupInfo.hasShadowBg) window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.setCanceledOnTouchOutside(popupInfo.dismissOnTouchOutside);
        dialog.setCancelable(popupInfo.dismissOnBackPressed);
        dialog.show();
        return this;
    }

    /**
     * Closes the Dialog at once; XPopup first plays the dismiss animation and then calls the
     * popup's onDismiss hook, which this stub does not have.
     */
    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (popupInfo.popupHeight > 0) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(popupInfo.popupHeight, View.MeasureSpec.EXACTLY);
        } else if (popupInfo.maxHeight > 0) {
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            int max = size > 0 ? Math.min(size, popupInfo.maxHeight) : popupInfo.maxHeight;
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
