package slim.women.exercise.workout.datepicker;

import java.util.Locale;

/**
 * One day in the picker. Its selected flag lives here and DayAdapter reads it when binding.
 */
public class DayItem {
    private i.a.a.b_2 date;
    private boolean selected;
    private String monthFormat = "MMMM YYYY";

    public DayItem(i.a.a.b_2 date) {
        this.date = date;
    }

    public i.a.a.b_2 getDate() {
        return date.t(0, 0, 0, 0);
    }

    public String getDayText() {
        return String.valueOf(date.b());
    }

    public String formatMonth(String format) {
        // An empty format reuses the last one this item was given, starting from MMMM YYYY.
        if (!format.isEmpty()) {
            monthFormat = format;
        }
        return date.l(monthFormat, Locale.getDefault());
    }

    public String getWeekDayName() {
        return date.l("EEE", Locale.getDefault()).toUpperCase();
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isToday() {
        final i.a.a.u.e_2 today = new i.a.a.b_2().t(0, 0, 0, 0);
        return getDate().d() == today.d();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
