package soa.db.capacity.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import soa.db.capacity.R;

/**
 * The small two-entry menu that drops down under an anchor view. Its rows (tv_popup_click1,
 * tv_popup_click2) are there from construction, so the caller can fill them before showing.
 */
public class DemoPopup extends PopupWindow {

    public DemoPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_demo, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
    }

    /** Colour behind the menu, e.g. 0 for transparent. */
    public void setBackground(int color) {
        setBackgroundDrawable(new ColorDrawable(color));
    }

    public View findViewById(int id) {
        return getContentView().findViewById(id);
    }

    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor);
    }
}
