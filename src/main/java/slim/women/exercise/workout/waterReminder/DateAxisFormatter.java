/*
 * Maps chart axis positions to date labels taken from the list given at construction.
 */
package slim.women.exercise.workout.waterReminder;

import java.util.ArrayList;

public final class DateAxisFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {

    private final ArrayList<String> dates;

    public DateAxisFormatter(final ArrayList<String> dateArray) {
        super();
        this.dates = dateArray;
    }

    @Override
    public String getAxisLabel(float value, com.github.mikephil.charting.components.AxisBase axis) {
        // The cast truncates toward zero, so 2.7 reads index 2, and getOrNull returns null for a
        // negative or too-large index instead of throwing.
        String date = kotlin.collections.CollectionsKt.getOrNull(dates, (int) value);
        return date == null ? "" : date;
    }
}
