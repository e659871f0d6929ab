/*
 * Settings screen for the daily step target and the step notification. The target row opens
 * StepTargetInputDialog and shows StepManager's current target; a TargetEvent received while the
 * activity is registered on EventBus refreshes that number. The notification switch flips its
 * selected state, stores it in both StepManager and the shared preferences, starts the
 * notification or picks a reminder path, and posts a ToggleEvent. preferences is assigned in
 * onCreate before initNotificationSwitch, whose click handler uses it.
 */
package slim.women.exercise.workout.steps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import exercise.girls.fitness.weightloss.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.StatusBarHelper;
import slim.women.exercise.workout.dialog.StepTargetInputDialog;
import slim.women.exercise.workout.steps.event.TargetEvent;
import slim.women.exercise.workout.steps.event.ToggleEvent;

public class StepSettingActivity extends BaseActivity {
    private TextView targetCountView;
    /**
     * Static, so it is shared across instances and reassigned by every onCreate.
     */
    private static SharedPreferences preferences;

    public static Intent newIntent(Context context, int entry) {
        Intent iyt = new Intent(context, StepSettingActivity.class);
        iyt.putExtra("entry", entry);
        if (!(context instanceof Activity)) {
            iyt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return iyt;
    }

    private void initTargetItem() {
        View item = findViewById(R.id.step_setting_item_target);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StepTargetInputDialog dialog = new StepTargetInputDialog(StepSettingActivity.this);
                dialog.show();
            }
        });
        targetCountView = findViewById(R.id.target_step_count);
        showTargetCount();
    }

    private void initNotificationSwitch() {
        final StepManager stepManager = StepManager.getInstance();
        final View switchBtn = findViewById(R.id.step_setting_item_notification_switch);
        // The initial state comes from StepManager, not from the stored preference.
        switchBtn.setSelected(stepManager.isNotificationEnabled());
        switchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean selected = !switchBtn.isSelected();
                switchBtn.setSelected(selected);
                stepManager.setNotificationEnabled(selected);
                // commit() writes to disk synchronously on the main thread, and its boolean result
                // is not checked.
                preferences.edit().putBoolean("notification_step_switch", selected).commit();
                if (selected) {
                    stepManager.startStepNotification();
                } else {
                    // close step notification
                    if (preferences.getBoolean("notification_water_switch", true)) {
                        stepManager.refreshReminder();
                    } else {
                        stepManager.startReminderGuard();
                    }
                }
                // Posted after StepManager and the preferences are updated, so subscribers see the
                // new state.
                EventBus.getDefault().post(ToggleEvent.of(selected));
            }
        });
    }

    private void initTitleBar() {
        TextView titleText = findViewById(R.id.title_bar_text);
        titleText.setText(R.string.steps_setting_title);
        View arrowBack = findViewById(R.id.title_bar_arrow);
        arrowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void showTargetCount() {
        StepManager stepManager = StepManager.getInstance();
        int stepTarget = stepManager.getStepTarget();
        String count = String.valueOf(stepTarget);
        targetCountView.setText(count);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_setting);
        StatusBarHelper.setStatusBarColor(this, R.color.color_status_purple);
        EventBus.getDefault().register(this);
        // Mode 0 is Context.MODE_PRIVATE; initNotificationSwitch below depends on this assignment.
        preferences = getSharedPreferences("user_pref", 0);
        initTitleBar();
        initTargetItem();
        initNotificationSwitch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetStepsChanged(TargetEvent event) {
        showTargetCount();
    }
}
