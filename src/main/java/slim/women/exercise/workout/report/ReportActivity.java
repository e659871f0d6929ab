/*
 * Shows a report screen: a header with totals and a list of per-day workout records, each joined
 * with that day's step count. onCreate wires the title bar, the list and the header, then starts a
 * worker thread that runs loadData. loadData builds fresh items off the main thread and posts them
 * through the Handler, which swaps them into the shared items list, refreshes the header totals
 * and notifies the adapter. The adapter is built over that same items list, so the posted swap is
 * what the list displays. A header button opens ReportHistoryActivity for the full history.
 */
package slim.women.exercise.workout.report;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import common.util.time.DateUtil;
import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.LegacyHelper;
import slim.women.exercise.workout.excercise.ProgressCounter;
import slim.women.exercise.workout.excercise.progress.ProgressManager;
import slim.women.exercise.workout.steps.StepBean;
import slim.women.exercise.workout.steps.StepManager;

public class ReportActivity extends BaseActivity {
    public static final String TAG = ReportActivity.class.getSimpleName();


    private RelativeLayout headerLayout;
    private TextView totalWorkoutText;
    private TextView totalStepText;
    private ReportAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Created with the activity on the main thread, so runnables posted to it run there and may
     * touch views.
     */
    private Handler handler = new Handler();

    /**
     * Changed only by the runnable that loadData posts to the main thread; ReportAdapter reads
     * this same list object.
     */
    private ArrayList<ReportItem> items = new ArrayList<>();

    /**
     * Runs on a worker thread started in onCreate. It builds a separate list that replaces the
     * adapter's list on the main thread, followed by notifyDataSetChanged.
     */
    private void loadData() {
        final ArrayList<ReportItem> loaded = new ArrayList<>();
        Map<Long, ProgressCounter> progresses = ProgressManager.getInstance().getWeekRecords();
        Log.e(TAG, "exe map size: " + progresses.size());
        for (ProgressCounter progressCounter : progresses.values()) {
            ReportItem reportItem = new ReportItem();
            reportItem.setDate(progressCounter.getStart());
            reportItem.setWorkoutTime(progressCounter.getElapsed());
            loaded.add(reportItem);
        }

        // Steps are only joined from KitKat on; below that every item keeps a step count of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Map<Long, StepBean> steps = StepManager.getInstance().getRecentWeekRecords();
            for (ReportItem itemBean : loaded) {
                Log.e(TAG, "step size: " + steps.size());
                // Linear scan for each item: the first step record whose day equals the item's day
                // wins, and items with no match keep 0 steps.
                for (StepBean stepBean : steps.values()) {

                    if (stepBean.getDate() == itemBean.getDate()) {
                        itemBean.setSteps(stepBean.getSteps());
                        break;
                    }
                }
            }
        }
        // Reverses the order in which the map's values came out; the adapter flags position 0 as
        // today, so the last record iterated is shown first.
        Collections.reverse(loaded);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // When no records were loaded, the list and header are left as they are instead of
                // being cleared.
                if (!loaded.isEmpty()) {
                    items.clear();
                    items.addAll(loaded);
                    // Runs after the swap, so the totals are summed from the new items.
                    updateHeader();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void updateHeader() {
        // Below KitKat no steps are joined, so the step total, its icon and its title are hidden
        // instead of showing 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.report_header_total_step_icon).setVisibility(View.GONE);
            findViewById(R.id.report_header_total_step_str).setVisibility(View.GONE);
            findViewById(R.id.report_header_total_step_title).setVisibility(View.GONE);
        }

        // Steps are summed in an int and workout time in a long; the time is then shown through
        // DateUtil.formatDuration.
        int totalSteps = 0;
        long totalExercise = 0;
        for (ReportItem itemBean : items) {
            totalSteps += itemBean.getSteps();
            totalExercise += itemBean.getWorkoutTime();
        }
        totalWorkoutText.setText(DateUtil.formatDuration(totalExercise));
        totalStepText.setText(String.valueOf(totalSteps));


    }


    private void setupTitleBar() {
        View backBtn = findViewById(R.id.title_bar_arrow);
        TextView titleText = findViewById(R.id.title_bar_text);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the title bar arrow and the system back key both
                // run LegacyHelper.prepare first.
                onBackPressed();
            }
        });
        titleText.setText(getString(R.string.report_title));
    }

    @Override
    public void onBackPressed() {
        LegacyHelper.prepare();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_status_purple));
        }
        setupTitleBar();
        // The adapter keeps this same items list, which loadData later refills in place.
        adapter = new ReportAdapter(items);
        recyclerView = findViewById(R.id.report_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        headerLayout = findViewById(R.id.report_header);
        totalWorkoutText = findViewById(R.id.report_header_total_workout_str);
        totalStepText = findViewById(R.id.report_header_total_step_str);
        // calculate picture height
        headerLayout.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the header has been laid out, so the width is real; read directly in
                // onCreate it would still be 0.
                int width = headerLayout.getWidth();
                // Keeps a 1026:559 width-to-height ratio. For example, a width of 540 px gives 540
                // * 559 / 1026 = 294.2, truncated to 294 px.
                int height = (int) (width * 559.0f / 1026.0f);
                headerLayout.getLayoutParams().height = height;
                headerLayout.requestLayout();
            }
        });
        findViewById(R.id.report_header_more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportActivity.this, ReportHistoryActivity.class);
                startActivity(intent);
            }
        });
        // Started only after every view and the adapter are set up; its result reaches the UI only
        // through the Handler post.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }).start();
    }


}
