/*
 * Drives the reminder settings list, a vertical RecyclerView of the reminders whose schedule
 * displayPage is 1. Each row lets the user toggle weekdays, switch the reminder on or off and pick
 * a time. Every edit first writes the schedule through ReminderStore, then cancels the reminder's
 * alarm via ReminderScheduler and schedules it again only when the schedule is enabled.
 * onReminderChanged reloads the list from the store and refreshes every row. loadReminders tells
 * the activity to hide its add button once every registered reminder is on this list.
 */
package slim.women.exercise.workout.reminder.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import exercise.girls.fitness.weightloss.R;

import java.util.Calendar;
import java.util.List;

import slim.women.exercise.workout.me.ReminderSettingActivityV2;
import slim.women.exercise.workout.reminder.notification.ReminderScheduler;
import slim.women.exercise.workout.reminder.notification.ReminderType;

public class ReminderSettingController {
    /**
     * Nulled by detachActivity. loadReminders checks for null before using it, and openTimePicker
     * uses it to show the picker, so it must still be attached then.
     */
    private ReminderSettingActivityV2 activity;
    private ReminderScheduler scheduler;
    private ReminderStore store;
    private LayoutInflater inflater;
    /**
     * Replaced wholesale by each loadReminders call; the adapter always reads the current list.
     */
    private List<Reminder> reminders;
    private ReminderSettingAdapter adapter;

    public ReminderSettingController(ReminderSettingActivityV2 activity, RecyclerView recyclerView) {
        this.activity = activity;

        // Runs before setUpRecyclerView so the adapter's item count has a list to read.
        loadReminders();
        setUpRecyclerView(recyclerView);
    }

    private void scheduleNotification(Reminder reminder) {
        int id = reminder.getId();
        // Fully qualified because this package has its own ReminderRegistry; the notification one
        // maps a reminder id to the ReminderType the scheduler works with.
        ReminderType type = slim.women.exercise.workout.reminder.notification.ReminderRegistry.getReminderById(id);
        // Only cancels; every caller follows it with enableNotification, which re-arms the alarm
        // when the schedule is still enabled.
        scheduler.cancelAlarm(type);
    }

    private void setUpRecyclerView(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        inflater = LayoutInflater.from(context);
        adapter = new ReminderSettingAdapter();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void loadReminders() {
        store = new ReminderStore();
        // Takes reminders whose displayPage is 1, in registry order; each call builds a fresh
        // ReminderStore, which also seeds any missing defaults.
        reminders = store.getEnabledReminders();

        scheduler = ReminderScheduler.getInstance();

        // When every registered reminder is already listed here, nothing is left to add, so the
        // add button is hidden; the null check covers calls after detachActivity.
        if (reminders.size() == ReminderRegistry.getIds().size() && activity != null)
            activity.hideAddButton();
    }

    private void saveSchedule(ReminderSchedule schedule) {
        store.saveSchedule(schedule);
    }


    private void updateDay(boolean[] days, int index, boolean selected, ReminderSchedule schedule) {
        // days is the schedule's own array, so this write already changes the schedule; setDays
        // then stores the same reference before saving.
        days[index] = selected;
        schedule.setDays(days);
        saveSchedule(schedule);
    }

    private void updateEnabled(boolean enabled, ReminderSchedule schedule) {
        schedule.setEnabled(enabled);
        saveSchedule(schedule);
    }

    private void updateTime(int hour, int minute, ReminderSchedule schedule) {
        schedule.setTime(hour, minute);
        saveSchedule(schedule);
    }

    private void enableNotification(Reminder reminder) {
        int id = reminder.getId();
        ReminderSchedule schedule = reminder.getSchedule();
        // A disabled schedule gets no new alarm, so after the preceding cancel it stays without
        // one.
        boolean enabled = schedule.isEnabled();

        if (enabled) {
            ReminderType type = slim.women.exercise.workout.reminder.notification.ReminderRegistry.getReminderById(id);
            scheduler.scheduleAlarm(type);
        }
    }

    public void detachActivity() {
        activity = null;
    }

    /**
     * Reloads the list before notifying the adapter so the rows bind the newly stored schedules,
     * then resets this reminder's alarm from its schedule.
     */
    public void onReminderChanged(Reminder reminder) {
        loadReminders();
        //显示列表
        adapter.notifyDataSetChanged();

        //取闹钟
        scheduleNotification(reminder);
        //设置闹钟
        enableNotification(reminder);
    }

    private class ReminderSettingViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView sundayButton;
        private final TextView mondayButton;
        private final TextView tuesdayButton;
        private final TextView wednesdayButton;
        private final TextView thursdayButton;
        private final TextView fridayButton;
        private final TextView saturdayButton;
        private final TextView timeText;
        private final TextView title;
        private final View switchButton;
        private View dayButtons[];

        public ReminderSettingViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.reminder_item_icon);
            title = itemView.findViewById(R.id.reminder_item_title);
            switchButton = itemView.findViewById(R.id.reminder_item_switch_btn);
            timeText = itemView.findViewById(R.id.reminder_item_time_str);
            mondayButton = itemView.findViewById(R.id.reminder_item_data_btn1);
            mondayButton.setText(R.string.day_mo);
            tuesdayButton = itemView.findViewById(R.id.reminder_item_data_btn2);
            tuesdayButton.setText(R.string.day_Tu);
            wednesdayButton = itemView.findViewById(R.id.reminder_item_data_btn3);
            wednesdayButton.setText(R.string.day_We);
            thursdayButton = itemView.findViewById(R.id.reminder_item_data_btn4);
            thursdayButton.setText(R.string.day_Th);
            fridayButton = itemView.findViewById(R.id.reminder_item_data_btn5);
            fridayButton.setText(R.string.day_Fr);
            saturdayButton = itemView.findViewById(R.id.reminder_item_data_btn6);
            saturdayButton.setText(R.string.day_Sa);
            sundayButton = itemView.findViewById(R.id.reminder_item_data_btn0);
            sundayButton.setText(R.string.day_Su);


            // Ordered Monday to Sunday so button i shows days[i]: Monday is index 0 and Sunday
            // index 6, although the Sunday view uses the layout id ending in 0.
            dayButtons = new View[]{mondayButton, tuesdayButton, wednesdayButton, thursdayButton, fridayButton, saturdayButton, sundayButton};
        }

        private void bindDays(final Reminder reminder) {
            final ReminderSchedule schedule = reminder.getSchedule();
            final boolean[] days = schedule.getDays();

            for (int i = 0; i < dayButtons.length; i++) {
                final View button = dayButtons[i];
                button.setSelected(days[i]);

                final int index = i;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The new state is the opposite of what the button shows, so the view, not
                        // the array, decides the toggle.
                        boolean selected = !button.isSelected();
                        button.setSelected(selected);

                        updateDay(days, index, selected, schedule);
                        scheduleNotification(reminder);
                        enableNotification(reminder);
                    }
                });
            }
        }

        private void bindSwitch(final Reminder reminder) {
            final ReminderSchedule schedule = reminder.getSchedule();

            boolean enabled = schedule.isEnabled();
            switchButton.setSelected(enabled);

            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shadows the outer enabled; the toggle is read from the switch's current
                    // state.
                    boolean enabled = !switchButton.isSelected();
                    switchButton.setSelected(enabled);

                    updateEnabled(enabled, schedule);
                    scheduleNotification(reminder);
                    enableNotification(reminder);
                }
            });

        }

        private void showTime(int hour, int minute) {
            String time = TimeFormatter.format(hour, minute);

            timeText.setText(time);
        }

        private void bindTime(final Reminder reminder) {
            final ReminderSchedule schedule = reminder.getSchedule();
            long totalMilliseconds = schedule.getTime();

            // Splits milliseconds after midnight into hour and minute. For 72000000 the hour is 20
            // and the minute is (72000000 - 72000000) / 60000 = 0; for 34200000 they are 9 and 30.
            long hour = totalMilliseconds / (60 * 60 * 1000);
            long minute = (totalMilliseconds - hour * 60 * 60 * 1000) / (60 * 1000);
            showTime((int) hour, (int) minute);

            timeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTimePicker(reminder);
                }
            });
        }

        private void openTimePicker(final Reminder reminder) {
            final ReminderSchedule schedule = reminder.getSchedule();

            // The picker opens at the current clock time rather than the reminder's stored time.
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            // The final true asks the picker for 24-hour mode; the second it reports is ignored,
            // so only hour and minute are stored.
            TimePickerDialog dialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                    showTime(hourOfDay, minute);

                    updateTime(hourOfDay, minute, schedule);
                    scheduleNotification(reminder);
                    enableNotification(reminder);
                }
            }, hour, minute, true);

            // The activity's support fragment manager hosts the dialog, so this needs the activity
            // still attached.
            dialog.show(activity.getSupportFragmentManager(), "");
        }

        /**
         * Each control's listener captures this reminder and its schedule object, so edits go to
         * the schedule the row was bound with.
         */
        public void bind(Reminder reminder) {
            icon.setImageResource(reminder.getIconRes());
            title.setText(reminder.getTitleRes());

            bindDays(reminder);
            bindSwitch(reminder);
            bindTime(reminder);
        }
    }

    private class ReminderSettingAdapter extends RecyclerView.Adapter<ReminderSettingViewHolder> {

        @Override
        public void onBindViewHolder(ReminderSettingViewHolder holder, int position) {
            // Position indexes the current reminders list, which onReminderChanged swaps before
            // notifying.
            Reminder reminder = reminders.get(position);
            holder.bind(reminder);
        }

        @Override
        public ReminderSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.reminder_setting_item, parent, false);
            return new ReminderSettingViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return reminders.size();
        }
    }
}
