/*
 * Edits a reminder's time and weekdays on a clone of the plan's schedule. The constructor only
 * stores state; onCreate inflates the layout, binds views and wires listeners, in that order. The
 * time picker and day toggles change the clone only. Pressing the reminder button enables the
 * clone, puts it back on the plan, saves it through ReminderStore, closes the dialog and posts a
 * ReminderHolder on the default EventBus.
 */
package slim.women.exercise.workout.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import exercise.girls.fitness.weightloss.R;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

import slim.women.exercise.workout.reminder.settings.Reminder;
import slim.women.exercise.workout.reminder.settings.ReminderHolder;
import slim.women.exercise.workout.reminder.settings.ReminderSchedule;
import slim.women.exercise.workout.reminder.settings.ReminderStore;
import slim.women.exercise.workout.reminder.settings.TimeFormatter;

public class ReminderDialog extends BaseDialog {

    private Activity activity;
    private TextView timeText;
    private View reminderButton;
    private final Reminder plan;
    private final ReminderStore scheduleStore;
    private final ReminderSchedule reminder;
    private TextView monButton,tueButton,wedButton,thuButton,friButton,satButton,sunButton;

    private View[] dayButtons;

    public ReminderDialog(Context context, Reminder plan) {
        super(context);
        this.activity = (Activity) context;
        this.plan = plan;
        // Working on a clone means a dismissed dialog leaves the plan's schedule untouched.
        this.reminder = plan.getSchedule().clone();
        this.scheduleStore = new ReminderStore();
    }

    private void bindDayToggles() {
        // Each days[q] is paired with dayButtons[q], which runs Monday to Sunday, so the boolean
        // array is read and written in that order.
        final boolean[] days = reminder.getDays();
        for (int q = 0; q<dayButtons.length; q++) {
            final View button = dayButtons[q];
            button.setSelected(days[q]);
            final int index = q;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean selected = !button.isSelected();
                    button.setSelected(selected);
                    days[index] = selected;
                    // The same array is updated in place and passed back on every toggle.
                    reminder.setDays(days);
                }
            });
        }
    }

    private void setupListeners() {
        reminderButton.setActivated(true);
        reminderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Display page 1 and enabled are set just before saving, so the posted holder
                // carries the saved schedule.
                reminder.setDisplayPage(1);
                reminder.setEnabled(true);
                plan.setSchedule(reminder);
                scheduleStore.saveSchedule(reminder);
                dismiss();
                // The event is posted after dismiss, with the plan already holding the edited
                // schedule.
                EventBus.getDefault().post(new ReminderHolder(plan));
            }
        });

        showTimeMillis(reminder.getTime());
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker();
            }
        });

        bindDayToggles();
    }

    private void findDayButtons() {
        monButton = findViewById(R.id.reminder_item_data_btn1);
        monButton.setText(R.string.day_mo);
        tueButton = findViewById(R.id.reminder_item_data_btn2);
        tueButton.setText(R.string.day_Tu);
        wedButton = findViewById(R.id.reminder_item_data_btn3);
        wedButton.setText(R.string.day_We);
        thuButton = findViewById(R.id.reminder_item_data_btn4);
        thuButton.setText(R.string.day_Th);
        friButton = findViewById(R.id.reminder_item_data_btn5);
        friButton.setText(R.string.day_Fr);
        satButton = findViewById(R.id.reminder_item_data_btn6);
        satButton.setText(R.string.day_Sa);
        sunButton = findViewById(R.id.reminder_item_data_btn0);
        sunButton.setText(R.string.day_Su);
        dayButtons = new View[]{monButton,tueButton,wedButton,thuButton,friButton,satButton,sunButton};
    }

    private void bindViews() {
        ImageView banner = findViewById(R.id.reminder_dialog_banner);
        banner.setImageResource(plan.getBannerRes());

        timeText = findViewById(R.id.reminder_dialog_time_str);
        reminderButton = findViewById(R.id.reminder_dialog_btn);
        findDayButtons();
    }

    private void showTime(int hour, int minute) {
        timeText.setText(TimeFormatter.format(hour, minute));
    }

    private void showTimeMillis(long time) {
        // The time is milliseconds since midnight. For example, 27,000,000 ms gives hour 7, and
        // the remaining 1,800,000 ms give minute 30.
        int hour = (int) (time / 60 / 60 / 1000);
        int minute = (int) ((time - hour * 60L * 60 * 1000) / 60 / 1000);
        showTime(hour, minute);
    }

    private void showTimePicker() {
        Calendar now = Calendar.getInstance();
        // The picker opens at the current clock time in 24-hour mode, not at the reminder's stored
        // time.
        TimePickerDialog picker = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog view, int hour, int minute, int second) {
                reminder.setTime(hour, minute);
                showTime(hour, minute);
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        // The hosting activity must be a FragmentActivity, because the picker is a fragment shown
        // through its support manager.
        picker.show(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager(), "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here rather than in the constructor, so views exist only from this
        // point; bindViews must run before setupListeners, which uses them.
        setContentView(R.layout.add_reminder_dialog);
        bindViews();
        setupListeners();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the activity reference once the window is gone, so the dialog no longer holds it.
        activity = null;
    }
}
