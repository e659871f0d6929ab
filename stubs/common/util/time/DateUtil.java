/*
 * Stand-in for DateUtil of the app maker's in-house libraries, which no registry serves: day
 * numbers and duration text. The app named it under two packages; its callers now use this one.
 */
package common.util.time;

import java.util.Locale;
import java.util.TimeZone;

public final class DateUtil {
    private static final long DAY_MILLIS = 24L * 3600 * 1000;

    private DateUtil() {
    }

    /**
     * Whole days since the epoch in the device's time zone, so a new day starts at local midnight:
     * day n starts at n * 86,400,000 ms local time.
     */
    public static long getDayNumber(long millis) {
        return Math.floorDiv(millis + TimeZone.getDefault().getOffset(millis), DAY_MILLIS);
    }

    /** A duration in milliseconds as "m:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
    }
}
