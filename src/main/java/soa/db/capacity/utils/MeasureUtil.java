/*
 * Returns the display width in pixels, read from the context's resource display metrics.
 */
package soa.db.capacity.utils;

import android.content.Context;

public class MeasureUtil {

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
