// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts): a View that draws the slices of
// its PieData as Canvas arcs and reports a tapped slice to its OnChartValueSelectedListener.
// Slices start at 12 o'clock and run clockwise; the chart is a ring with a white hole of half the radius.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {

    private PieData data;
    private Highlight highlighted;
    private OnChartValueSelectedListener listener;
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float phase = 1f;
    private float dragDecelerationFrictionCoef = 0.9f;
    private int transparentCircleAlpha = 100;
    private float offLeft, offTop, offRight, offBottom;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    /** Selects the slice given by h (its x is the slice index), or none for null. The listener is not called. */
    public void highlightValue(Highlight h) {
        highlighted = h;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    /**
     * The legend and description are kept but never drawn here, unlike the library, which draws
     * both on the chart.
     */
    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    /**
     * Only stored: this stub has no drag rotation, unlike the library, where dragging spins the
     * pie and this coefficient sets how quickly the spin slows.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    /**
     * Only stored: just the white hole is drawn here, unlike the library, which also draws a
     * semi-transparent circle around the hole with this alpha.
     */
    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Extra space around the pie, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        float d = getResources().getDisplayMetrics().density;
        offLeft = left * d;
        offTop = top * d;
        offRight = right * d;
        offBottom = bottom * d;
    }

    /** Grows the slices from nothing to full over the given time. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phase = 0f;
        animator.start();
    }

    private float total() {
        float sum = 0;
        for (PieEntry e : data.getDataSet().getEntries()) {
            sum += e.getY();
        }
        return sum;
    }

    private float radius() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight() - offLeft - offRight;
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - offTop - offBottom;
        return Math.min(w, h) / 2f * 0.9f;
    }

    private float centerX() {
        return (getPaddingLeft() + offLeft + getWidth() - getPaddingRight() - offRight) / 2f;
    }

    private float centerY() {
        return (getPaddingTop() + offTop + getHeight() - getPaddingBottom() - offBottom) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        List<PieEntry> entries = data.getDataSet().getEntries();
        float total = total();
        float r = radius();
        float cx = centerX();
        float cy = centerY();
        if (entries.isEmpty() || total <= 0 || r <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float start = 270f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getY() / total * 360f * phase;
            // the selected slice stands out a little
            float rr = highlighted != null && (int) highlighted.getX() == i ? r / 0.9f : r;
            oval.set(cx - rr, cy - rr, cx + rr, cy + rr);
            paint.setColor(data.getDataSet().getColor(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, r * 0.5f, paint);
        if (data.isDrawValues()) {
            paint.setColor(data.getValueTextColor());
            paint.setTextSize(data.getValueTextSize() * density);
            paint.setTextAlign(Paint.Align.CENTER);
            start = 270f;
            // Only values are drawn here; the library also draws each entry's label on its slice
            // unless entry labels are turned off.
            for (PieEntry e : entries) {
                float sweep = e.getY() / total * 360f * phase;
                double mid = Math.toRadians(start + sweep / 2f);
                String text = data.getValueFormatter() != null
                        ? data.getValueFormatter().getFormattedValue(e.getY()) : String.valueOf(e.getY());
                canvas.drawText(text, cx + (float) Math.cos(mid) * r * 0.75f, cy + (float) Math.sin(mid) * r * 0.75f, paint);
                start += sweep;
            }
        }
    }

    /** A tap on a slice selects it and calls onValueSelected; a tap on the selected slice or off the pie clears it and calls onNothingSelected. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        // Any gesture ending in ACTION_UP counts as a tap at its end point here, even after a
        // drag, whereas the library treats a drag as rotation.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        int index = -1;
        float dx = event.getX() - centerX();
        float dy = event.getY() - centerY();
        if (data != null && total() > 0 && Math.sqrt(dx * dx + dy * dy) <= radius()) {
            // angle clockwise from 12 o'clock
            float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) + 90f;
            if (angle < 0) {
                angle += 360f;
            }
            List<PieEntry> entries = data.getDataSet().getEntries();
            float total = total();
            float end = 0;
            for (int i = 0; i < entries.size(); i++) {
                end += entries.get(i).getY() / total * 360f;
                if (angle < end || i == entries.size() - 1) {
                    index = i;
                    break;
                }
            }
        }
        if (index < 0 || (highlighted != null && (int) highlighted.getX() == index)) {
            highlightValue(null);
            if (listener != null) {
                listener.onNothingSelected();
            }
        } else {
            PieEntry e = data.getDataSet().getEntries().get(index);
            Highlight h = new Highlight(index, e.getY());
            highlightValue(h);
            if (listener != null) {
                listener.onValueSelected(e, h);
            }
        }
        performClick();
        return true;
    }
}
