/*
 * Shows today's step count with walking time, distance, calories and progress toward the step
 * target, and lets the user reset the count or change the target through dialogs. It registers
 * with EventBus in onCreate and unregisters in onDestroy, and load, change, refresh and target
 * events redraw the views on the main thread. Each redraw ends by posting a message to its handler
 * from a short-lived thread, which makes StepManager refresh its reminder. Views bound in
 * onViewCreated are null before then, and the update methods return early in that case.
 */
package slim.women.exercise.workout.steps;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.white.progressview.CircleProgressView;

import exercise.girls.fitness.weightloss.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import slim.women.exercise.workout.base.units.Length;
import slim.women.exercise.workout.base.units.UnitPrefs;
import slim.women.exercise.workout.db.PreferenceProvider;
import slim.women.exercise.workout.dialog.StepInputDialog;
import slim.women.exercise.workout.dialog.StepTargetInputDialog;
import slim.women.exercise.workout.steps.event.StepChangedEvent;
import slim.women.exercise.workout.steps.event.StepsLoadedEvent;
import slim.women.exercise.workout.steps.event.StepsRefreshEvent;
import slim.women.exercise.workout.steps.event.TargetEvent;

public class StepCurrDayFragment extends Fragment implements StepInputDialog.StepInputListener {

    private CircleProgressView circleProgressView;
    private TextView stepsCountView;
    private TextView timeView;
    private TextView distanceView;
    private TextView unitView;
    private TextView burnHeatView;
    private TextView targetButton;
    private StepInputDialog resetDialog;
    /**
     * Created with the no-argument constructor, so it runs messages on the looper of the thread
     * that constructs the fragment; only what 0 is handled.
     */
    private Handler handler  = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                stepManager.refreshReminder();
            }
        }
    };

    private UnitPrefs userInfo;
    private StepManager stepManager;
    private DecimalFormat decimalFormat;

    private void updateStepView() {
        StepBean step = stepManager.getCurrentRecord();
        if (step == null || stepsCountView == null)
            return;

        int amount = step.getSteps();
        int cm = stepManager.toDistanceCm(amount);
        // Distance starts in centimetres and is converted to the unit the user chose.
        Length distance = (new Length(cm, Length.LengthUnit.CM)).convertTo(userInfo.getDistanceUnit());
        float v = distance.getValue();
        String distanceContent = decimalFormat.format(v);
        String unitContent = distance.getUnit().getSymbol();
        // Time is milliseconds turned into whole minutes: 150000 gives 2.
        long steps = step.getTime() / 60000;
        float calories = stepManager.calculateCalories(amount);
        String heat = decimalFormat.format(calories);
        // Percent of target, truncated: 3000 steps of 6000 gives 50.
        int progress = (int) ((amount * 100f) / stepManager.getStepTarget());

        stepsCountView.setText(String.valueOf(amount));
        burnHeatView.setText(heat);
        timeView.setText(String.valueOf(steps));
        distanceView.setText(distanceContent);
        unitView.setText(unitContent);
        // Keeps any nonzero count visible: 7 steps of 6000 truncate to 0 and are shown as 1.
        if (progress == 0 && amount > 0)
            progress = 1;
        circleProgressView.setProgress(progress);

        // Runs after the views are set, so the reminder refresh follows each redraw.
        refreshStepsAsync();
    }

    private void updateTargetView() {
        if (targetButton == null)
            return;
        String t = String.valueOf(stepManager.getStepTarget());
        // The click listener is set again on each call, replacing the previous one.
        targetButton.setText(getResources().getString(R.string.steps_target, t));
        targetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTargetDialog();
            }
        });
    }

    private void showTargetDialog() {
        FragmentActivity activity = getActivity();
        // No dialog is shown when the fragment is detached.
        if (activity == null)
            return;
        StepTargetInputDialog dialog = new StepTargetInputDialog(activity);
        dialog.show();
    }

    private void refreshStepsAsync() {
        // The thread only posts message 0. The reminder refresh itself runs on the handler's
        // thread, after this method returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    @Override
    public void onStepInput(Dialog dialog) {
        // Reads the value from resetDialog, which the reset button created before attaching this
        // listener, rather than from the dialog argument.
        stepManager.setSystemSteps(resetDialog.inputValue);
        updateStepView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        stepManager = StepManager.getInstance();
        userInfo = UnitPrefs.getInstance();
        PreferenceProvider.getGlobalPrefs();
        // FLOOR rounding drops digits past two decimals: 1.239 shows as 1.23.
        decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        // A count above 25000 for today sets the system step count to 0 when the fragment is
        // created.
        StepBean todayRecord = stepManager.getTodayRecord();
        if (todayRecord.getSteps() > 25000)
            stepManager.setSystemSteps(0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_curr_day_steps, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepCachedLoaded(StepsLoadedEvent event) {
        updateStepView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepChanged(StepChangedEvent event) {
        updateStepView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepReset(StepsRefreshEvent event) {
        updateStepView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetStepChanged(TargetEvent event) {
        updateTargetView();
        updateStepView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        circleProgressView = view.findViewById(R.id.curr_day_circle_view);
        stepsCountView = view.findViewById(R.id.curr_day_steps_count);
        distanceView = view.findViewById(R.id.curr_day_walk_distance);
        unitView = view.findViewById(R.id.curr_day_walk_unit);
        burnHeatView = view.findViewById(R.id.curr_day_burn_heat);
        timeView = view.findViewById(R.id.curr_day_walk_time);
        targetButton = view.findViewById(R.id.curr_day_target_btn);

        view.findViewById(R.id.reset_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDialog = new StepInputDialog(getActivity());
                resetDialog.show();
                resetDialog.setListener(StepCurrDayFragment.this::onStepInput);
            }
        });

        // Called after all views are bound; earlier event-driven updates returned early and are
        // caught up here.
        updateTargetView();
        updateStepView();
    }
}
