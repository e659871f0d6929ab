/*
 * Robolectric tests that drive the water-intake screens by clicks, starting from the home screen
 * with a fresh app. openWater opens the water screen. add chooses an amount and adds it.
 * storedToday reads today's persisted total through a new WaterManager. Together they check what
 * the screen shows against what was saved. The tests cover adding water and its upper cap, target
 * validation in settings, the weekly report, reminder switches that book and cancel alarms, and a
 * day change that is simulated by shifting the default time zone.
 */
package slim.women.exercise.workout.waterReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import exercise.girls.fitness.weightloss.R;
import params.com.stepprogressview.StepProgressView;
import slim.women.exercise.workout.AppFlow;
import slim.women.exercise.workout.FreshAppRunner;
import slim.women.exercise.workout.MainActivity;
import slim.women.exercise.workout.WorkoutViewIds;
import slim.women.exercise.workout.base.AppUtils;

@RunWith(FreshAppRunner.class)
public class WaterJobTest {
    private static final long DAY = 24L * 3600 * 1000;

    private static WaterActivity openWater(MainActivity main) {
        main.findViewById(R.id.home_water).performClick();
        return AppFlow.follow(main, WaterActivity.class);
    }

    /**
     * Picks an amount option, then taps the add button. Idling the main looper runs any posted
     * work, so the caller then reads an up-to-date label and store.
     */
    private static void add(WaterActivity water, int option) {
        water.findViewById(option).performClick();
        water.findViewById(WorkoutViewIds.fabAdd).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads through a WaterManager keyed by AppUtils.getCurrentDate, so asserts check the
     * persisted total rather than only the label.
     */
    private static int storedToday() {
        return new WaterManager(RuntimeEnvironment.getApplication()).getIntake(AppUtils.getCurrentDate());
    }

    @Test
    public void waterAddsTheChosenAmountTowardTheTargetAndStopsPastTheCap() {
        WaterActivity water = openWater(AppFlow.startApp());
        assertEquals("0", text(water, WorkoutViewIds.tvIntook));
        assertEquals("/2000 ml", text(water, WorkoutViewIds.tvTotalIntake));

        // No option is chosen yet, and the add button alone adds 100.
        water.findViewById(WorkoutViewIds.fabAdd).performClick();
        assertEquals("100", text(water, WorkoutViewIds.tvIntook));
        add(water, WorkoutViewIds.op250ml);
        assertEquals("350", text(water, WorkoutViewIds.tvIntook));
        // 350 of 2000 is 17.5 percent, and the bar shows 17, so the fraction is dropped.
        assertEquals(17, ((StepProgressView) water.findViewById(WorkoutViewIds.intakeProgress)).getCurrentProgress());

        water.findViewById(WorkoutViewIds.opCustom).performClick();
        // The custom option opens a dialog. The amount is entered there and confirmed with the
        // positive button. The option label then shows it, and the next add uses 300: 350 + 300 =
        // 650.
        AlertDialog custom = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) custom.findViewById(R.id.etCustomInput)).getEditText().setText("300");
        custom.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("300 ml", text(water, WorkoutViewIds.tvCustom));
        water.findViewById(WorkoutViewIds.fabAdd).performClick();
        assertEquals("650", text(water, WorkoutViewIds.tvIntook));
        assertEquals(650, storedToday());

        // Adding goes on while the total is at most 140% of the target (2800 ml), then stops.
        for (int i = 0; i < 8; i++) {
            add(water, WorkoutViewIds.op250ml);
        }
        // 650 + 8 × 250 = 2650, and 150 more reaches exactly 2800, the cap.
        add(water, WorkoutViewIds.op150ml);
        assertEquals("2800", text(water, WorkoutViewIds.tvIntook));
        // The total is 2800, still at most the cap, so this 50 is accepted, giving 2850.
        add(water, WorkoutViewIds.op50ml);
        assertEquals("2850", text(water, WorkoutViewIds.tvIntook));
        // The total is now 2850, above 2800, so this add is refused and the store stays at 2850.
        add(water, WorkoutViewIds.op50ml);
        assertEquals("2850", text(water, WorkoutViewIds.tvIntook));
        assertEquals(2850, storedToday());
    }

    @Test
    public void waterSettingsSetTheTargetTheReportShowsTheWeekAndTheReminderRowsBookAlarms() {
        WaterActivity water = openWater(AppFlow.startApp());
        // Adds 250 today so the report has a value to show.
        add(water, WorkoutViewIds.op250ml);
        water.findViewById(WorkoutViewIds.btnMenu).performClick();
        WaterSettingActivity settings = AppFlow.follow(water, WaterSettingActivity.class);
        assertEquals("2000", text(settings, R.id.target_data));

        settings.findViewById(R.id.setting_target_intake).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.water_target_input)).setText("9000");
        // 9000 is refused, and the dialog stays open.
        dialog.findViewById(R.id.water_target_input_ok_btn).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.water_target_input)).setText("99999999999");
        dialog.findViewById(R.id.water_target_input_ok_btn).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.water_target_input)).setText("1500");
        dialog.findViewById(R.id.water_target_input_ok_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("1500", text(settings, R.id.target_data));

        water.findViewById(WorkoutViewIds.btnStats).performClick();
        WaterReportActivity report = AppFlow.follow(water, WaterReportActivity.class);
        assertEquals("1500 ml", text(report, R.id.targetIntake));
        // The report uses the new target: 1500 − 250 = 1250 remaining.
        assertEquals("1250 ml", text(report, R.id.remainingIntake));
        BarData week = ((BarChart) report.findViewById(R.id.chart)).getData();
        // Seven bars for the week. Index 6 holds today's 250 and index 5 the day before, which had
        // nothing.
        assertEquals(7, week.getEntryCount());
        assertEquals(250f, week.getDataSets().get(0).getEntryForIndex(6).getY(), 0f);
        assertEquals(0f, week.getDataSets().get(0).getEntryForIndex(5).getY(), 0f);

        settings.findViewById(R.id.setting_reminder).performClick();
        WaterReminderSettingActivity reminders = AppFlow.follow(settings, WaterReminderSettingActivity.class);
        // The last reminder row is 16:00 and starts switched off, with no alarm booked under id 0.
        View last = reminders.findViewById(R.id.setting_reminder_item_5);
        assertEquals("16:00", ((TextView) last.findViewById(R.id.reminder_item_time_str)).getText().toString());
        CompoundButton lastSwitch = last.findViewById(R.id.reminder_item_switch_btn);
        assertFalse(lastSwitch.isChecked());
        AlarmManager alarms = (AlarmManager) settings.getSystemService(Context.ALARM_SERVICE);
        assertFalse(hasReminderAlarm(alarms, 0));
        // Switching it on books an alarm whose intent carries id 0.
        lastSwitch.performClick();
        assertTrue(hasReminderAlarm(alarms, 0));
        CompoundButton firstSwitch = reminders.findViewById(R.id.setting_reminder_item_1).findViewById(R.id.reminder_item_switch_btn);
        // The first row starts on, with its alarm booked under id 9. Switching it off cancels that
        // alarm.
        assertTrue(firstSwitch.isChecked() && hasReminderAlarm(alarms, 9));
        firstSwitch.performClick();
        assertFalse(hasReminderAlarm(alarms, 9));
    }

    /**
     * Scans every alarm the shadow AlarmManager holds. It reads the saved intent behind each
     * PendingIntent and matches its int extra "id", using -1 for intents without one.
     */
    private static boolean hasReminderAlarm(AlarmManager alarms, int reminderId) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1) == reminderId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aDayChangeWhileTheWaterScreenIsAwayStartsTheNewDayAtZeroAndKeepsYesterday() {
        // The local clock stands at 23:30 now, and at 00:30 of the next day once an hour is added.
        int offset = AppFlow.zoneOffsetAtHalfPastEleven();
        // Keeps the real default zone so the finally block can restore it for later tests.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(new SimpleTimeZone(offset, "before midnight"));
        try {
            WaterActivity water = openWater(AppFlow.startApp());
            add(water, WorkoutViewIds.op250ml);
            // Taken before midnight, after the 250 was added, so it names the day that should keep
            // that 250.
            String yesterday = AppUtils.getCurrentDate();
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            // Pausing and stopping the screen, as leaving it would, before the clock crosses
            // midnight.
            instrumentation.callActivityOnPause(water);
            instrumentation.callActivityOnStop(water);

            // Moves the zone one hour (3600_000 ms) forward, so local time passes midnight without
            // touching the system clock.
            TimeZone.setDefault(new SimpleTimeZone(offset + 3600_000, "after midnight"));
            // Brings the screen back the way a return to it would, then idles so its refresh work
            // runs.
            instrumentation.callActivityOnRestart(water);
            instrumentation.callActivityOnStart(water);
            instrumentation.callActivityOnResume(water);
            ShadowLooper.idleMainLooper();
            // The new day starts from zero, and a 100 ml add is stored under the new date only.
            assertEquals("0", text(water, WorkoutViewIds.tvIntook));
            add(water, WorkoutViewIds.op100ml);
            assertEquals("100", text(water, WorkoutViewIds.tvIntook));
            assertEquals(100, storedToday());
            assertEquals(250, new WaterManager(water).getIntake(yesterday));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
