package slim.women.exercise.workout.waterReminder;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.StatusBarHelper;
import slim.women.exercise.workout.reminder.notification.ReminderRegistry;
import slim.women.exercise.workout.reminder.notification.ReminderScheduler;
import slim.women.exercise.workout.reminder.notification.ReminderType;
import slim.women.exercise.workout.reminder.settings.ReminderSchedule;
import slim.women.exercise.workout.reminder.settings.ReminderStore;
import slim.women.exercise.workout.reminder.settings.TimeFormatter;

/**
 * Switches the five daily drink-water reminders on and off, one row each with its time. A change
 * is saved at once, and the reminder's alarm is cancelled and re-armed when it is on.
 */
public class WaterReminderSettingActivity extends BaseActivity {

    private static final int[] ROW_IDS = {R.id.setting_reminder_item_1, R.id.setting_reminder_item_2,
            R.id.setting_reminder_item_3, R.id.setting_reminder_item_4, R.id.setting_reminder_item_5};
    /**
     * The water slots of ReminderSchedule, in the order of the rows (9:00, 10:00, 14:00, 15:00 and
     * 16:00 by default).
     */
    private static final int[] REMINDER_IDS = {9, 10, 11, 12, 0};

    private ReminderStore store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_reminder_setting);
        StatusBarHelper.setStatusBarColor(this, R.color.colorBlueDark);

        findViewById(R.id.title_bar_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Creating the store saves the default schedule of any reminder not stored yet.
        store = new ReminderStore();
        for (int i = 0; i < ROW_IDS.length; i++) {
            bindRow(findViewById(ROW_IDS[i]), REMINDER_IDS[i]);
        }
    }

    private void bindRow(View row, final int reminderId) {
        final ReminderSchedule schedule = store.getSchedule(reminderId);
        // Milliseconds since midnight, e.g. 50400000 gives 14:00.
        long time = schedule.getTime();
        int hour = (int) (time / (60 * 60 * 1000));
        int minute = (int) (time % (60 * 60 * 1000) / (60 * 1000));
        ((TextView) row.findViewById(R.id.reminder_item_time_str)).setText(TimeFormatter.format(hour, minute));

        CompoundButton switchButton = row.findViewById(R.id.reminder_item_switch_btn);
        switchButton.setChecked(schedule.isEnabled());
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean enabled) {
                schedule.setEnabled(enabled);
                store.saveSchedule(schedule);

                ReminderType type = ReminderRegistry.getReminderById(reminderId);
                ReminderScheduler scheduler = ReminderScheduler.getInstance();
                scheduler.cancelAlarm(type);
                if (enabled) {
                    scheduler.scheduleAlarm(type);
                }
            }
        });
    }
}
