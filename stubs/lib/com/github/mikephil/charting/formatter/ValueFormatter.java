// Stand-in for MPAndroidChart's ValueFormatter (com.github.mikephil.charting.formatter): turns a slice value into its text.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    /** The chart passes each slice's own value. */
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
