/*
 * Reads the daily target from shared preferences, using 2000 ml when none is stored, and seven
 * daily intakes from WaterManager. It then fills two text views and a bar chart. onCreate sets the
 * layout and the back button, then calls showWeek, which reads and draws in one pass and opens and
 * closes its own database helper.
 */
package slim.women.exercise.workout.waterReminder;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import exercise.girls.fitness.weightloss.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.StatusBarHelper;
import slim.women.exercise.workout.base.AppUtils;

/**
 * Water drunk on each of the last seven days as a bar chart, today last, with today's target and
 * what is still left of it.
 */
public class WaterReportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_report);
        StatusBarHelper.setStatusBarColor(this, R.color.colorBlueDark);

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        showWeek();
    }

    /**
     * Today's remainder uses the loop's last intake, so the loop has to end on today.
     */
    private void showWeek() {
        SharedPreferences prefs = getSharedPreferences(AppUtils.Prefs.prefsName(), AppUtils.Prefs.privateMode());
        int target = prefs.getInt(AppUtils.Prefs.targetIntakeKey(), 2000);
        WaterManager waterManager = new WaterManager(this);

        // Days are stored under the same "dd-MM-yyyy" text as AppUtils.getCurrentDate.
        SimpleDateFormat keyFormat = new SimpleDateFormat("dd-MM-yyyy");
        // The axis labels keep only the day and month, which is shorter than the stored key.
        SimpleDateFormat labelFormat = new SimpleDateFormat("dd/MM");
        Calendar day = Calendar.getInstance();
        // Starting six days back means seven one-day steps end on today; for example, on the 10th
        // the bars cover the 4th to the 10th.
        day.add(Calendar.DAY_OF_YEAR, -6);
        ArrayList<String> labels = new ArrayList<>();
        List<BarEntry> entries = new ArrayList<>();
        int intake = 0;
        for (int i = 0; i < 7; i++) {
            // A day with no row reads as 0, so it shows as an empty bar rather than being skipped,
            // and bar i always sits at x = i.
            intake = waterManager.getIntake(keyFormat.format(day.getTime()));
            entries.add(new BarEntry(i, intake));
            labels.add(labelFormat.format(day.getTime()));
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        // All seven values are already in entries. Below, the remainder is clamped at 0: a target
        // of 2000 with 2300 drunk shows 0 ml, not -300.
        waterManager.close();

        // After the loop, intake holds today's amount.
        ((TextView) findViewById(R.id.targetIntake)).setText(target + " ml");
        ((TextView) findViewById(R.id.remainingIntake)).setText(Math.max(target - intake, 0) + " ml");

        BarChart chart = findViewById(R.id.chart);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // labels is built in the same order as entries, so bar i and label i describe the same
        // day.
        xAxis.setValueFormatter(new DateAxisFormatter(labels));
        chart.setData(new BarData(new BarDataSet(entries, "ml")));
        // setData alone does not redraw the chart; invalidate asks for a new draw with the data.
        chart.invalidate();
    }
}
