/*
 * Inflates activity_calendar_test and attaches a single anonymous CalendarListener to its
 * CollapsibleCalendar, which is the only wiring this screen has.
 */
package slim.women.exercise.workout.meal;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.shrikanthravi.collapsiblecalendarview.widget.CollapsibleCalendar;

import exercise.girls.fitness.weightloss.R;

/**
 * Calendar test screen. Of the listener callbacks, only onDaySelect() does anything: it toasts the getDay() value
 * of the selected day.
 */
public class CalendarTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_calendar_test);
        // Declared final so the anonymous listener can query it from inside its callbacks.
        final CollapsibleCalendar calendarView = findViewById(R.id.calendarView);
        calendarView.setCalendarListener(new CollapsibleCalendar.CalendarListener() {
            @Override
            public void onDataUpdate() {
            }

            @Override
            public void onMonthChange() {
            }

            @Override
            public void onWeekChange(int i) {
            }

            @Override
            public void onClickListener() {
            }

            @Override
            public void onDaySelect() {
                // Read at callback time, so the toast reflects the day that was just chosen.
                com.shrikanthravi.collapsiblecalendarview.data.Day selectedDay = calendarView.getSelectedDay();
                // Prefixes the value with "onDaySelect: " and shows it for the short duration.
                Toast.makeText(CalendarTestActivity.this, "onDaySelect: "+selectedDay.getDay(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onItemClick(View view) {
            }
        });
    }
}
