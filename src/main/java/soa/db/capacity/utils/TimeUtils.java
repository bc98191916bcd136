package soa.db.capacity.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats epoch milliseconds in the device's time zone.
 */
public class TimeUtils {

    private static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    /** 2024-03-05 08:30 */
    public static String timesYear(long ms) {
        return format("yyyy-MM-dd HH:mm", ms);
    }

    /** 2024-03-05, the server's date format */
    public static String timesDate(long ms) {
        return format("yyyy-MM-dd", ms);
    }

    /** 2024年03月05日 */
    public static String timesDay(long ms) {
        return format("yyyy年MM月dd日", ms);
    }

    /** 03-05 */
    public static String timesmd(long ms) {
        return format("MM-dd", ms);
    }

    /** 08:30 */
    public static String hourTimes(long ms) {
        return format("HH:mm", ms);
    }

    /** 2024-03-05 08:30:15 */
    public static String allTimes(long ms) {
        return format("yyyy-MM-dd HH:mm:ss", ms);
    }

    /** Today moved by the given number of days, as yyyy-MM-dd; -1 is yesterday. */
    public static String beforeAfterDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return timesDate(calendar.getTimeInMillis());
    }
}
