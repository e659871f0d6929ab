package slim.women.exercise.workout.reminder.settings;

import java.util.Locale;

/**
 * Formats a reminder time as 24-hour "HH:mm", e.g. 9 and 5 give "09:05".
 */
public class TimeFormatter {

    public static String format(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }
}
