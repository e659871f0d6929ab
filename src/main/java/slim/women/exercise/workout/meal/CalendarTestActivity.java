package slim.women.exercise.workout.meal;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.shrikanthravi.collapsiblecalendarview.widget.CollapsibleCalendar;

import exercise.girls.fitness.weightloss.R;

/**
 * Calendar test screen. Of the listener callbacks, only e() does anything: it toasts the c() value
 * of the selected day.
 */
public class CalendarTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_calendar_test);
        final CollapsibleCalendar calendarView = findViewById(R.id.calendarView);
        calendarView.setCalendarListener(new CollapsibleCalendar.a_2() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
            }

            @Override
            public void c(int i) {
            }

            @Override
            public void d() {
            }

            @Override
            public void e() {
                c.d.a.e.b_2 selectedDay = calendarView.getSelectedDay();
                Toast.makeText(CalendarTestActivity.this, "onDaySelect: "+selectedDay.c(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void f(View view) {
            }
        });
    }
}
