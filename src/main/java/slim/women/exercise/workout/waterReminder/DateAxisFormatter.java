package slim.women.exercise.workout.waterReminder;

import java.util.ArrayList;

public final class DateAxisFormatter extends c.b.a.a.e.e_2 {

    private final ArrayList<String> dates;

    public DateAxisFormatter(final ArrayList<String> dateArray) {
        super();
        this.dates = dateArray;
    }

    @Override
    public String a(float value, c.b.a.a.c.a_2 axis) {
        String date = e.i.g_2.g(dates, (int) value);
        return date == null ? "" : date;
    }
}
