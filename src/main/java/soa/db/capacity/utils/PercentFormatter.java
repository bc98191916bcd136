package soa.db.capacity.utils;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Slice label of the workforce pie. The chart is not in percent mode, so each slice carries its
 * head count, written as a whole number of people.
 */
public class PercentFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return Math.round(value) + "人";
    }
}
