/*
 * Edits a daily reminder: a time, an on/off switch and seven weekday toggles. Settings are
 * persisted in the global SharedPreferences and mirrored into alarms through AlarmScheduler.
 * onCreate binds the views, then loadSettings fills repeatDays in button order, so index i in
 * repeatButtons and repeatDays both mean day number i + 1. A weekday tap updates the model,
 * rewrites the stored string and repaints the buttons. Only while the switch is on does it set or
 * cancel that day's alarm. The switch and a new time reschedule or cancel every enabled day at
 * once.
 */
package slim.women.exercise.workout.me;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import exercise.girls.fitness.weightloss.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;


import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.db.PreferenceProvider;
import slim.women.exercise.workout.reminder.notification.AlarmScheduler;

public class ReminderSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from PreferenceProvider in onCreate before loadSettings reads it; every setting below
     * is written back here as it changes.
     */
    private SharedPreferences prefs;

    /**
     * Loaded from prefs with defaults of on at 20:00; the switch, the time picker and
     * scheduleAlarms all read and update these three values.
     */
    private boolean alarmOn;
    private int alarmHour;
    private int alarmMinute;

    private TextView timeText;
    private ImageView switchButton;
    private ViewGroup adContainer;

    public static final String TAG = ReminderSettingActivity.class.getSimpleName();

    /**
     * Filled in onCreate in btn1 to btn7 order. refreshRepeatButtons indexes repeatDays by this
     * list's positions, so both lists must hold seven entries in the same order.
     */
    private ArrayList<TextView> repeatButtons = new ArrayList<>();
    /**
     * Entry i has dayNumber i + 1; its symbols, concatenated in order, form the string stored
     * under reminder_repeat_days.
     */
    private ArrayList<RepeatDay> repeatDays = new ArrayList<>();

    /**
     * Cancels only days currently enabled. A day switched off while the reminder is on has its
     * alarm cancelled in onClick at that moment.
     */
    private void cancelNotifications() {
        for (RepeatDay repeatDay : repeatDays) {
            if (repeatDay.enabled) {
                AlarmScheduler.cancelReminder(this, repeatDay.dayNumber);
            }
        }
    }

    /**
     * Appends to repeatDays, so it must run exactly once per activity, before refreshRepeatButtons
     * or any click. For example, a stored "1010000" enables days 1 and 3. Any character other than
     * '1' counts as disabled and is stored back as '0'.
     */
    private void loadSettings() {
        // repeat days are stored as one '1'/'0' character per weekday
        String defaultValue = "1111100";
        String days = prefs.getString("reminder_repeat_days", defaultValue);
        // A stored value whose trimmed length is not 7 falls back to the default, where the first
        // five days are on and the last two are off.
        if (days.trim().length() != 7) {
            days = defaultValue;
        }

        for (int i = 0; i < days.length(); i++) {
            if (days.charAt(i) == '1') {
                repeatDays.add(new RepeatDay(true, '1', i + 1));
            } else {
                repeatDays.add(new RepeatDay(false, '0', i + 1));
            }
        }

        // When nothing is stored, the defaults are 20:00 with the reminder on.
        alarmHour = prefs.getInt("reminder_alarm_hour", 20);
        alarmMinute = prefs.getInt("reminder_alarm_minute", 0);
        alarmOn = prefs.getBoolean("reminder_alarm_on", true);
    }

    /**
     * Reads repeatDays by the button's index, so it depends on loadSettings having filled the
     * model. Enabled days get the "on" circle with white text; disabled days get the "off" circle.
     */
    private void refreshRepeatButtons(){
        for (int i = 0; i < repeatButtons.size(); i++) {
            if (repeatDays.get(i).enabled) {
                repeatButtons.get(i).setBackgroundResource(R.drawable.reminder_week_circle_bg_on);
                repeatButtons.get(i).setTextColor(Color.WHITE);
            } else {
                repeatButtons.get(i).setBackgroundResource(R.drawable.reminder_week_circle_bg_off);
                repeatButtons.get(i).setTextColor(0xffbdc4cd);
            }
        }
    }

    /**
     * Cancelling first means a time change replaces the old alarms instead of adding to them; then
     * each enabled day gets a weekly alarm at alarmHour:alarmMinute.
     */
    private void scheduleAlarms() {
        cancelNotifications();

        for (RepeatDay repeatDay : repeatDays) {
            if (repeatDay.enabled) {
                AlarmScheduler.setWeeklyAlarm(this, repeatDay.dayNumber, alarmHour, alarmMinute);
            }
        }
    }

    /**
     * Keeps enabled and symbol in step, then rebuilds the whole seven-character string from the
     * model. For example, turning on index 5 from "1111100" stores "1111110".
     */
    private void setRepeatDay(int dayIndex, Boolean enabled) {
        if (enabled) {
            repeatDays.get(dayIndex).enabled = true;
            repeatDays.get(dayIndex).symbol = '1';
        } else {
            repeatDays.get(dayIndex).enabled = false;
            repeatDays.get(dayIndex).symbol = '0';
        }
        StringBuilder builder = new StringBuilder();
        for (RepeatDay rd : repeatDays) {
            builder.append(rd.symbol);
        }
        prefs.edit().putString("reminder_repeat_days", builder.toString()).apply();
    }

    private void initTitleBar() {
        View arrow = findViewById(R.id.title_bar_arrow);
        TextView title = findViewById(R.id.title_bar_text);

        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        title.setText(getString(R.string.nav_reminder));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * For the weekday cases, btnN flips repeatDays index N - 1 and uses day number N for
     * AlarmScheduler. The model and prefs change even when the switch is off, so scheduleAlarms
     * picks up the choice once the switch is turned on.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reminder_repeat_btn1:
                setRepeatDay(0, !repeatDays.get(0).enabled);
                refreshRepeatButtons();
                // With the reminder off, only the model, prefs and button look change; no alarm is
                // set or cancelled.
                if(!alarmOn){
                    break;
                }
                if (repeatDays.get(0).enabled) {
                    AlarmScheduler.setWeeklyAlarm(this, 1, alarmHour, alarmMinute);
                }else{
                    AlarmScheduler.cancelReminder(this, 1);
                }
                break;
            case R.id.reminder_repeat_btn2:
                setRepeatDay(1, !repeatDays.get(1).enabled);
                refreshRepeatButtons();
                if(!alarmOn){
                    break;
                }
                if (repeatDays.get(1).enabled) {
                    AlarmScheduler.setWeeklyAlarm(this, 2, alarmHour, alarmMinute);
                }else{
                    AlarmScheduler.cancelReminder(this, 2);
                }
                break;
            case R.id.reminder_repeat_btn3:
                setRepeatDay(2, !repeatDays.get(2).enabled);
                refreshRepeatButtons();
                if(!alarmOn){
                    break;
                }
                if (repeatDays.get(2).enabled) {
                    AlarmScheduler.setWeeklyAlarm(this, 3, alarmHour, alarmMinute);
                }else{
                    AlarmScheduler.cancelReminder(this, 3);
                }
                break;
            case R.id.reminder_repeat_btn4:
                setRepeatDay(3, !repeatDays.get(3).enabled);
                refreshRepeatButtons();
                if(!alarmOn){
                    break;
                }
                if (repeatDays.get(3).enabled) {
                    AlarmScheduler.setWeeklyAlarm(this, 4, alarmHour, alarmMinute);
                }else{
                    AlarmScheduler.cancelReminder(this, 4);
                }
                break;
            case R.id.reminder_repeat_btn5:
                setRepeatDay(4, !repeatDays.get(4).enabled);
                refreshRepeatButtons();
                if(!alarmOn){
                    break;
                }
                if (repeatDays.get(4).enabled) {
                    AlarmScheduler.setWeeklyAlarm(this, 5, alarmHour, alarmMinute);
                }else{
                    AlarmScheduler.cancelReminder(this, 5);
                }
                break;
            case R.id.reminder_repeat_btn6:
                setRepeatDay(5, !repeatDays.get(5).enabled);
                refreshRepeatButtons();
                if(!alarmOn){
                    break;
                }
                if (repeatDays.get(5).enabled) {
                    AlarmScheduler.setWeeklyAlarm(this, 6, alarmHour, alarmMinute);
                }else{
                    AlarmScheduler.cancelReminder(this, 6);
                }
                break;
            case R.id.reminder_repeat_btn7:
                setRepeatDay(6, !repeatDays.get(6).enabled);
                refreshRepeatButtons();
                if(!alarmOn){
                    break;
                }
                if (repeatDays.get(6).enabled) {
                    AlarmScheduler.setWeeklyAlarm(this, 7, alarmHour, alarmMinute);
                }else{
                    AlarmScheduler.cancelReminder(this, 7);
                }
                break;
            // Turning the switch on schedules every enabled day; turning it off cancels them. The
            // new state is persisted after either branch.
            case R.id.reminder_switch_btn:
                alarmOn = !alarmOn;
                if(alarmOn){
                    switchButton.setImageResource(R.drawable.switch_on);
                    scheduleAlarms();
                }else{
                    cancelNotifications();
                    switchButton.setImageResource(R.drawable.switch_off);
                }
                prefs.edit().putBoolean("reminder_alarm_on", alarmOn).apply();
                break;
            case R.id.reminder_time_str:
                // The picker opens at the current clock time, not at the saved alarm time, and in
                // 24-hour mode, as the final true argument requests.
                Calendar now = Calendar.getInstance();
                final TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        Log.e(TAG, "h: " + hourOfDay + " m: " + minute + " s: "  + second);

                        // Seconds from the picker are ignored; only the hour and minute are stored
                        // and scheduled.
                        alarmHour = hourOfDay;
                        alarmMinute = minute;

                        // Zero-padded with a fixed locale so the digits stay ASCII; for example, 7
                        // and 5 display as "07:05".
                        String str_hour = String.format(Locale.US, "%02d", alarmHour);
                        String str_minute = String.format(Locale.US, "%02d", alarmMinute);
                        String resultString = str_hour + ":" + str_minute;
                        timeText.setText(resultString);

                        prefs.edit().putInt("reminder_alarm_hour", alarmHour).apply();
                        prefs.edit().putInt("reminder_alarm_minute", alarmMinute).apply();

                        // When the reminder is off, the new time is only stored, and it is used
                        // the next time the switch schedules alarms.
                        if (alarmOn) {
                            scheduleAlarms();
                        }
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
                tpd.setAccentColor(16587120);
                tpd.show(getSupportFragmentManager(), "timePickerDialog");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_setting);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.color_status_purple));
        }

        // Must be set before loadSettings, which reads from it.
        prefs = PreferenceProvider.getGlobalPrefs();
        initTitleBar();

        timeText = findViewById(R.id.reminder_time_str);
        switchButton = findViewById(R.id.reminder_switch_btn);
        // Added in btn1 to btn7 order; this order is what ties each button to its repeatDays
        // index.
        repeatButtons.add((TextView) findViewById(R.id.reminder_repeat_btn1));
        repeatButtons.add((TextView) findViewById(R.id.reminder_repeat_btn2));
        repeatButtons.add((TextView) findViewById(R.id.reminder_repeat_btn3));
        repeatButtons.add((TextView) findViewById(R.id.reminder_repeat_btn4));
        repeatButtons.add((TextView) findViewById(R.id.reminder_repeat_btn5));
        repeatButtons.add((TextView) findViewById(R.id.reminder_repeat_btn6));
        repeatButtons.add((TextView) findViewById(R.id.reminder_repeat_btn7));
        timeText.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        for(View v : repeatButtons){
            v.setOnClickListener(this);
        }

        // Fills the model before the first repaint; opening the screen does not schedule or cancel
        // any alarm.
        loadSettings();
        refreshRepeatButtons();

        String str_hour = String.format(Locale.US, "%02d", alarmHour);
        String str_minute = String.format(Locale.US, "%02d", alarmMinute);
        String resultString = str_hour + ":" + str_minute;
        timeText.setText(resultString);

        if (alarmOn) {
            switchButton.setImageResource(R.drawable.switch_on);
        } else {
            switchButton.setImageResource(R.drawable.switch_off);
        }

        // The ad container is always hidden on this screen.
        adContainer = findViewById(R.id.reminder_ad_container);
        adContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * One weekday's state. enabled and symbol must agree; setRepeatDay updates both. dayNumber
     * runs from 1 to 7, taken from the day's position in the stored string.
     */
    private static class RepeatDay {
        public boolean enabled;
        public char symbol;
        public int dayNumber;

        public RepeatDay (boolean enabled, char symbol, int dayNumber) {
            this.enabled = enabled;
            this.symbol = symbol;
            this.dayNumber = dayNumber;
        }
    }
}
