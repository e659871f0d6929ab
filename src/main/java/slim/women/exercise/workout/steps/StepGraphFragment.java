/*
 * Turns the records from StepManager.getLastWeekRecords into bars, one per map entry in map order,
 * and adds a dashed limit line at StepManager's step target. The fragment registers with EventBus
 * in onCreate and unregisters in onDestroy, so events can arrive before the chart view exists.
 * labels is shared: refreshChart fills it, and DayAxisFormatter reads it by bar index to name each
 * x position. A target event redraws only the limit line, and the history button opens
 * StepHistoryActivity.
 */
package slim.women.exercise.workout.steps;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import com.github.mikephil.charting.charts.BarChart;

import exercise.girls.fitness.weightloss.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.steps.event.StepChangedEvent;
import slim.women.exercise.workout.steps.event.StepsLoadedEvent;
import slim.women.exercise.workout.steps.event.TargetEvent;

/**
 * Seven-day bar chart of daily steps with a line at the step target. Data loads once, on whichever
 * comes first once the chart exists: view creation or the steps-loaded event.
 */
public class StepGraphFragment extends Fragment {
    private StepManager stepManager;
    private BarChart chart;
    private SortedMap<Long, StepBean> dailySteps;
    private ArrayList<String> labels;
    private BarDataSet barDataSet;
    /**
     * Month/day pattern; formatDate sets the time zone to UTC before each use, so a day key is
     * formatted on the UTC date it stands for.
     */
    DateFormat dateFormat = new SimpleDateFormat("MM/dd", Locale.CHINA);
    /**
     * Set once by ensureLoaded and never cleared, so later StepsLoadedEvents do not reload or
     * redraw the bars.
     */
    private boolean loaded;

    /**
     * Removes every limit line before adding the new one, so repeated target events leave a single
     * line; does nothing until initChart has set chart.
     */
    private void updateTargetLine() {
        if (chart != null) {
            chart.getAxisLeft().removeAllLimitLines();
            int stepTarget = stepManager.getStepTarget();
            String string = getResources().getString(R.string.steps_target_limit_line, String.valueOf(stepTarget));
            LimitLine limitLine = new LimitLine(stepTarget, string);
            // Dash and gap are both 4dp long, with the pattern starting at phase 0.
            float r = AppUtils.dpToPx(4f);
            limitLine.enableDashedLine(r, r, 0f);
            limitLine.setLineColor(0xFFD1D1D1);
            limitLine.setLineWidth(1.0f);
            limitLine.setTextColor(0xFF9999A3);
            limitLine.setTextSize(10f);

            YAxis axisLeft = chart.getAxisLeft();
            axisLeft.addLimitLine(limitLine);
        }
    }

    /**
     * Bars are placed at x = 0, 1, 2… in key order, not at the day keys. With seven entries the
     * bars sit at x 0..6 and labels[0..6] hold their dates. labels must be non-null here; loadData
     * creates it together with dailySteps.
     */
    private void refreshChart() {
        if (dailySteps != null) {
            labels.clear();
            Iterator<Map.Entry<Long, StepBean>> iterator = dailySteps.entrySet().iterator();
            List<BarEntry> yValues = new ArrayList<>();
            int index = 0;
            while (iterator.hasNext()) {
                Map.Entry<Long, StepBean> entry = iterator.next();
                StepBean stepBean = entry.getValue();
                int steps = stepBean.getSteps();
                BarEntry entry1 = new BarEntry(index, steps);
                yValues.add(entry1);
                String label = formatDate(entry.getKey());
                labels.add(label);
                index++;
            }
            // The data-set name is never shown, because initChart turns the legend off.
            barDataSet = new BarDataSet(yValues, "label");
            barDataSet.setColor(-19353);
            BarData barData = new BarData(barDataSet);
            barData.setHighlightEnabled(false);
            barData.setDrawValues(false);
            barData.setBarWidth(0.25f);
            chart.setData(barData);
            // At most seven bars are visible at once; moving to x = labels.size() scrolls to the
            // right end, which shows the last entries in the map's order.
            chart.setVisibleXRangeMaximum(7);
            chart.moveViewToX(labels.size());
            chart.invalidate();
        }
    }

    // day is counted in whole days since the epoch
    private String formatDate(long day) {
        // day is a long, so the product is computed in long and cannot overflow int; for example,
        // day 1 gives 86,400,000 ms, which formats as "01/02" in UTC.
        Date date = new Date(day * 3600 * 24 * 1000);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(date);
    }

    /**
     * labels is created here, so refreshChart's clear() is safe only after this runs.
     */
    private void loadData() {
        dailySteps = stepManager.getLastWeekRecords();
        labels = new ArrayList<>();
    }

    /**
     * Both onViewCreated and the steps-loaded event call this. If the event arrives before the
     * view exists, chart is null and nothing happens, and onViewCreated does the load later.
     */
    private void ensureLoaded() {
        if (!loaded && chart != null) {
            loadData();
            refreshChart();
            loaded = true;
        }
    }

    private void initChart(View be) {
        chart = be.findViewById(R.id.graph_bar_chart);
        chart.setScaleEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        // Runs after chart is assigned above; otherwise updateTargetLine would skip the line.
        updateTargetLine();
        // y 轴
        YAxis yAxis = chart.getAxisLeft();
        chart.getAxisRight().setEnabled(false);
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawGridLines(false);
        yAxis.setTextColor(0xFF9999A3);
        yAxis.setDrawZeroLine(true);
        yAxis.setAxisMinimum(0f);
        // x 轴
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineWidth(1.0f);
        xAxis.setValueFormatter(new DayAxisFormatter());
        xAxis.setTextColor(0xFF9999A3);
        chart.invalidate();
    }

    /**
     * Truncates the float position to a bar index, so 6.7 gives labels[6]. It returns an empty
     * string before loading or outside the range.
     */
    public class DayAxisFormatter extends ValueFormatter {
        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            int index = (int) value;
            return labels != null && index >= 0 && index < labels.size() ? labels.get(index) : "";
        }
    }

    private void initHistoryButton(View be) {
        be.findViewById(R.id.graph_history_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The application context is passed, so newIntent adds FLAG_ACTIVITY_NEW_TASK,
                // which starting an activity from a non-Activity context requires.
                Activity activity = StepGraphFragment.this.getActivity();
                if (activity != null) {
                    Context context = activity.getApplicationContext();
                    context.startActivity(StepHistoryActivity.newIntent(context, 0));
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than with the view, so subscribers must check chart for null.
        EventBus.getDefault().register(this);
        stepManager = StepManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_seven_day_graph, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepChanged(StepChangedEvent event) {
        // do not refresh
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepCacheLoaded(StepsLoadedEvent event) {
        ensureLoaded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetStepChanged(TargetEvent event) {
        // Only the limit line is replaced; the bars are not rebuilt.
        updateTargetLine();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initChart must run before ensureLoaded, because ensureLoaded loads nothing while chart
        // is null.
        initChart(view);
        initHistoryButton(view);
        ensureLoaded();
    }
}
