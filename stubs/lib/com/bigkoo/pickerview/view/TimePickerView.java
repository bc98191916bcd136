// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.TimePickerView: a bottom Dialog with the
// app's custom layout and, for each field setType turns on, a NumberPicker (built in code) that changes
// the chosen date within the range. The wheels go into the layout's "timepicker" ViewGroup if it has
// one, else below it. returnData() reports the chosen date; setSelected(Date) lets a driver (found by its root view's tag) choose.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Dialog dialog;
    private final OnTimeSelectListener listener;
    private final View root;
    private final Calendar selected = Calendar.getInstance();
    private final Calendar start, end;
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(Context context, OnTimeSelectListener listener, int layoutRes, CustomListener customListener,
                          boolean[] type, String[] labels, Calendar date, Calendar start, Calendar end,
                          boolean cyclic, boolean outSideCancelable) {
        this.listener = listener;
        this.start = start;
        this.end = end;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(0xFFFFFFFF);
        root = box;
        box.setTag(this); // lets a driver find the picker on the screen
        ViewGroup wheelParent = box;
        View custom = null;
        if (layoutRes != 0) {
            custom = LayoutInflater.from(context).inflate(layoutRes, box, false);
            box.addView(custom);
            int id = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
            View holder = id == 0 ? null : custom.findViewById(id);
            if (holder instanceof ViewGroup) wheelParent = (ViewGroup) holder;
        }
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (!type[i]) continue;
            final int index = i;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setWrapSelectorWheel(cyclic);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    setField(index, newVal);
                }
            });
            wheels[i] = wheel;
            row.addView(wheel);
            TextView label = new TextView(context);
            label.setText(labels[i]);
            row.addView(label);
        }
        wheelParent.addView(row);
        if (date != null) selected.setTimeInMillis(date.getTimeInMillis());
        clampAndRefresh();
        if (customListener != null && custom != null) customListener.customLayout(custom);
        // A Dialog here, whereas the library by default adds its picker to the activity's window
        // unless isDialog(true) is set.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
    }

    /** Sets one field from its wheel value (month wheel counts from 1), keeping the day inside the month. */
    private void setField(int index, int value) {
        int day = selected.get(Calendar.DAY_OF_MONTH);
        if (index != 2) selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(FIELDS[index], index == 1 ? value - 1 : value);
        if (index != 2) selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clampAndRefresh();
    }

    private void clampAndRefresh() {
        if (start != null && selected.before(start)) selected.setTimeInMillis(start.getTimeInMillis());
        if (end != null && selected.after(end)) selected.setTimeInMillis(end.getTimeInMillis());
        // Only the year wheel is narrowed to the range here, and the other wheels always span
        // their full values, so a pick outside the range is pulled back to start or end by the two
        // checks above; the library instead narrows the month, day and time wheels at the range's
        // ends.
        int[] min = {start != null ? start.get(Calendar.YEAR) : 1900, 1, 1, 0, 0, 0};
        int[] max = {end != null ? end.get(Calendar.YEAR) : 2100, 12,
                selected.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) continue;
            wheels[i].setMinValue(0);
            wheels[i].setMaxValue(max[i]);
            wheels[i].setMinValue(min[i]);
            wheels[i].setValue(selected.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }

    /** Chooses a date (kept inside the range), as turning the wheels would. */
    public void setSelected(Date date) {
        selected.setTime(date);
        clampAndRefresh();
    }

    public Date getSelected() {
        return selected.getTime();
    }

    public void returnData() {
        if (listener != null) listener.onTimeSelect(selected.getTime(), root);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
