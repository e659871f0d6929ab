/*
 * Holds one day of the picker strip: its DateTime, a selected flag written by
 * HorizontalPickerRecyclerView, and the texts for its cell and for the month label. getDate and
 * isToday compare at midnight, so the stored time of day never affects them.
 */
package slim.women.exercise.workout.datepicker;

import java.util.Locale;

public class DayItem {
    private org.joda.time.DateTime date;
    private boolean selected;
    private String monthFormat = "MMMM YYYY";

    public DayItem(org.joda.time.DateTime date) {
        this.date = date;
    }

    public org.joda.time.DateTime getDate() {
        return date.withTime(0, 0, 0, 0);
    }

    public String getDayText() {
        return String.valueOf(date.getDayOfMonth());
    }

    /**
     * An empty format reuses the last one, which starts as "MMMM YYYY"; a non-empty format is kept
     * for later calls.
     */
    public String formatMonth(String format) {
        if (!format.isEmpty()) {
            monthFormat = format;
        }
        return date.toString(monthFormat, Locale.getDefault());
    }

    public String getWeekDayName() {
        return date.toString("EEE", Locale.getDefault()).toUpperCase();
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isToday() {
        final org.joda.time.base.BaseDateTime today = new org.joda.time.DateTime().withTime(0, 0, 0, 0);
        return getDate().getMillis() == today.getMillis();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
