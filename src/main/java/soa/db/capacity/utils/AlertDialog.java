package soa.db.capacity.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import soa.db.capacity.R;

/**
 * The app's message dialog: an optional title, a message and up to two buttons. One instance is
 * built per screen and reused: setGone() clears what the last use set, and each button closes the
 * dialog before running its listener (a null listener only closes it).
 */
public class AlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView tv_alert_title;
    private TextView tv_alert_msg;
    private TextView tv_alert_negative;
    private TextView tv_alert_positive;
    private View v_alert_line;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        tv_alert_title = view.findViewById(R.id.tv_alert_title);
        tv_alert_msg = view.findViewById(R.id.tv_alert_msg);
        tv_alert_negative = view.findViewById(R.id.tv_alert_negative);
        tv_alert_positive = view.findViewById(R.id.tv_alert_positive);
        v_alert_line = view.findViewById(R.id.v_alert_line);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setGone();
        return this;
    }

    /** Hides the title, message and both buttons, ready for the next use. */
    public AlertDialog setGone() {
        tv_alert_title.setVisibility(View.GONE);
        tv_alert_msg.setVisibility(View.GONE);
        tv_alert_negative.setVisibility(View.GONE);
        tv_alert_positive.setVisibility(View.GONE);
        v_alert_line.setVisibility(View.GONE);
        return this;
    }

    public AlertDialog setTitle(String title) {
        tv_alert_title.setText(title);
        tv_alert_title.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        tv_alert_msg.setText(msg);
        tv_alert_msg.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        setButton(tv_alert_positive, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        setButton(tv_alert_negative, text, listener);
        return this;
    }

    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void show() {
        // A dialog with no button would have no way to close, so it gets a plain "确定".
        if (tv_alert_positive.getVisibility() != View.VISIBLE && tv_alert_negative.getVisibility() != View.VISIBLE) {
            setPositiveButton("确定", null);
        }
        v_alert_line.setVisibility(tv_alert_positive.getVisibility() == View.VISIBLE
                && tv_alert_negative.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
