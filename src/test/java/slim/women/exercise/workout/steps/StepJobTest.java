/*
 * Exercises step counting with a shadow step-counter sensor, alarms and notifications, starting
 * KeepAliveService by hand. startWithStepCounter grants activity recognition, adds the sensor and
 * routes AsyncTask work into the background list, so the tests choose when saves run relative to
 * sensor readings. sensorReads sends a cumulative since-boot reading and idles the looper;
 * runBackgroundWork drains the queued tasks. deliverServiceStarts replays every service start the
 * app requested into a single KeepAliveService controller kept in keepAlive. Tests seed state
 * through preferences and StepDao, then check the step screens, the ongoing notification and the
 * midnight day rollover.
 */
package slim.women.exercise.workout.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import common.util.time.DateUtil;
import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.AppFlow;
import slim.women.exercise.workout.FreshAppRunner;
import slim.women.exercise.workout.MainActivity;
import slim.women.exercise.workout.WorkoutViewIds;
import slim.women.exercise.workout.db.PreferenceProvider;
import slim.women.exercise.workout.db.dao.StepDao;
import slim.women.exercise.workout.guard.service.KeepAliveService;
import slim.women.exercise.workout.waterReminder.WaterActivity;
import slim.women.exercise.workout.waterReminder.WaterSettingActivity;

@RunWith(FreshAppRunner.class)
public class StepJobTest {
    private static final long DAY = 24L * 3600 * 1000;
    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    /**
     * A step-counter sensor that sensorReads reports through; it is registered only by the tests
     * that call addSensor.
     */
    private final Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
    /** Work the app hands to AsyncTask's background threads, run when the test says. */
    private final List<Runnable> background = new ArrayList<>();

    /** A phone with a step counter on which the activity-recognition permission was granted. */
    private MainActivity startWithStepCounter() {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        shadowOf(sensors).addSensor(counter);
        // The executor is replaced before startApp, so the tasks queued during startup land in the
        // background list instead of running.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        return AppFlow.startApp();
    }

    /** The counter reports the steps since the phone booted. */
    private void sensorReads(int stepsSinceBoot) {
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(counter, new float[]{stepsSinceBoot}).setTimestamp(stepsSinceBoot).build());
        ShadowLooper.idleMainLooper();
    }

    private void runBackgroundWork() {
        while (!background.isEmpty()) {
            // Tasks are taken from the front of the list, and a task queued by a running task is
            // also run before the loop ends.
            background.remove(0).run();
        }
        ShadowLooper.idleMainLooper();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void enterInDialog(int fieldId, String value, int okId) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(fieldId)).setText(value);
        dialog.findViewById(okId).performClick();
        // The idle lets the dialog's OK handler update the screen before the test reads it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void walkedStepsShowOnTheStepScreenAndItsDialogsChangeTargetAndCount() {
        MainActivity main = startWithStepCounter();
        // The first reading, 5000, becomes the base once the queued work has saved it; the reading
        // of 6000 then counts as 1000 steps today.
        sensorReads(5000);
        runBackgroundWork();
        sensorReads(6000);
        // Idles 30 seconds of looper time so that delayed refreshes have run before the screen is
        // opened.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);

        main.findViewById(R.id.home_step).performClick();
        StepActivity steps = AppFlow.follow(main, StepActivity.class);
        assertEquals("1000", text(steps, R.id.curr_day_steps_count));
        // The banner under the counts keeps to its own height: the counts stay on the screen.
        assertTrue(steps.findViewById(R.id.curr_day_steps_count).getGlobalVisibleRect(new Rect()));
        assertEquals("0.40", text(steps, R.id.curr_day_walk_distance));
        assertEquals("mi", text(steps, R.id.curr_day_walk_unit));
        assertEquals("29.36", text(steps, R.id.curr_day_burn_heat));
        assertEquals("8", text(steps, R.id.curr_day_walk_time));
        // Progress is a percentage of the target: 1000 steps give 10 here, and 20 once the target
        // is set to 5000 below.
        assertEquals(10, ((ProgressBar) steps.findViewById(R.id.curr_day_circle_view)).getProgress());
        BarData week = ((BarChart) steps.findViewById(R.id.graph_bar_chart)).getData();
        assertEquals(7, week.getEntryCount());
        // Of the seven bars, index 6 is the last, and it holds today's 1000 steps.
        assertEquals(1000f, week.getDataSets().get(0).getEntryForIndex(6).getY(), 0f);

        steps.findViewById(R.id.curr_day_target_btn).performClick();
        enterInDialog(R.id.height_input, "5000", R.id.height_input_ok_btn);
        assertEquals("Target: 5000", text(steps, R.id.curr_day_target_btn));
        // 1000 of 5000 is 20 %.
        assertEquals(20, ((ProgressBar) steps.findViewById(R.id.curr_day_circle_view)).getProgress());

        steps.findViewById(R.id.reset_step).performClick();
        // The reset sets today's count to 3000; the next reading of 6010 then adds the 10 steps
        // since 6000, giving 3010.
        enterInDialog(R.id.step_input, "3000", R.id.height_input_ok_btn);
        assertEquals("3000", text(steps, R.id.curr_day_steps_count));
        sensorReads(6010);
        assertEquals("3010", text(steps, R.id.curr_day_steps_count));

        // Installed today: no earlier day to list yet.
        steps.findViewById(R.id.graph_history_btn).performClick();
        StepHistoryActivity history = AppFlow.follow(steps, StepHistoryActivity.class);
        runBackgroundWork();
        // With no earlier day stored, the history shows its empty view.
        assertEquals(View.VISIBLE, history.findViewById(R.id.no_step_container).getVisibility());
    }

    @Test
    public void theChartOpensTheHistoryOfEarlierDaysByWeekWithAMedalOnDaysThatReachedTheTarget() {
        long today = DateUtil.getDayNumber(System.currentTimeMillis());
        PreferenceProvider.getGlobalPrefs().edit()
                .putLong("first_install_millis", System.currentTimeMillis() - 9 * DAY).commit();
        MainActivity main = startWithStepCounter();
        // Of the two saved days, only the 12,000-step day is expected to show a medal; the
        // 3000-step day is not.
        StepDao.save(new StepBean(today - 2, 12000, 0));
        StepDao.save(new StepBean(today - 3, 3000, 0));
        runBackgroundWork();

        main.findViewById(R.id.home_step).performClick();
        StepActivity steps = AppFlow.follow(main, StepActivity.class);
        steps.findViewById(R.id.graph_history_btn).performClick();
        StepHistoryActivity history = AppFlow.follow(steps, StepHistoryActivity.class);
        runBackgroundWork();

        ExpandableListView list = history.findViewById(R.id.expandable_list_view);
        ExpandableListAdapter weeks = list.getExpandableListAdapter();
        // The nine days before today, newest first, each week running from a Sunday to a Saturday.
        Calendar day = Calendar.getInstance();
        // Counts back from yesterday across all groups; after nine days it must stand at today −
        // 10.
        long expected = today - 1;
        for (int w = 0; w < weeks.getGroupCount(); w++) {
            int days = weeks.getChildrenCount(w);
            for (int d = 0; d < days; d++, expected--) {
                StepBean bean = (StepBean) weeks.getChild(w, d);
                assertEquals(expected, bean.getDate());
                // Day number × DAY gives that day's UTC midnight in milliseconds, which Calendar
                // reads in the default zone.
                day.setTimeInMillis(expected * DAY);
                int weekDay = day.get(Calendar.DAY_OF_WEEK);
                // Saturday is allowed only as the first child of a group after the newest one, and
                // Sunday only as the last child of a group before the oldest one.
                assertEquals(d == 0 && w > 0, weekDay == Calendar.SATURDAY);
                assertEquals(d == days - 1 && w < weeks.getGroupCount() - 1, weekDay == Calendar.SUNDAY);
                // With a null convertView, each call inflates a fresh row to inspect.
                View row = weeks.getChildView(w, d, d == days - 1, null, list);
                boolean medal = row.findViewById(R.id.medal).getVisibility() == View.VISIBLE;
                assertEquals(expected == today - 2, medal);
                assertEquals(String.valueOf(bean.getSteps()), ((TextView) row.findViewById(R.id.title)).getText().toString());
            }
        }
        assertEquals(today - 10, expected);
        assertEquals(View.GONE, history.findViewById(R.id.no_step_container).getVisibility());
    }

    /**
     * Kept between calls, so repeated starts reach the same service instance, as they would on a
     * device.
     */
    private ServiceController<KeepAliveService> keepAlive;

    /** Hands each service start the app asked for to KeepAliveService, as the system would. */
    private KeepAliveService deliverServiceStarts() {
        // Drains every queued start, and each one must name KeepAliveService.
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            assertEquals(KeepAliveService.class.getName(), start.getComponent().getClassName());
            keepAlive = keepAlive == null
                    ? Robolectric.buildService(KeepAliveService.class, start).create() : keepAlive.withIntent(start);
            keepAlive.startCommand(0, 1);
        }
        return keepAlive.get();
    }

    private static View contentOf(Notification notification) {
        // Applying the RemoteViews inflates the notification layout, so its texts can be read.
        return notification.contentView.apply(RuntimeEnvironment.getApplication(), null);
    }

    private static String textIn(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void grantingStepCountingStartsTheOngoingStepAndWaterNotificationThatStepsRefresh() {
        // No permission is granted up front, so the step screen has to ask for it.
        shadowOf(sensors).addSensor(counter);
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        MainActivity main = AppFlow.startApp();
        main.findViewById(R.id.home_step).performClick();
        StepActivity steps = AppFlow.follow(main, StepActivity.class);
        String[] asked = shadowOf(steps).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACTIVITY_RECOGNITION, asked[0]);
        shadowOf(app).grantPermissions(asked);
        // The grant goes both to the shadow app and to the screen's result callback, under request
        // code 1.
        steps.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        sensorReads(5000);
        runBackgroundWork();

        KeepAliveService service = deliverServiceStarts();
        View shown = contentOf(shadowOf(service).getLastForegroundNotification());
        // Right after the base reading the notification shows 0 steps and 0 ml of water.
        assertEquals("0", textIn(shown, R.id.line2));
        assertEquals("0ml", textIn(shown, R.id.water_line2));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.notification_step).getVisibility());

        sensorReads(5200);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls, for up to about 100 rounds, until the step refresh posts notification 89.
        for (int i = 0; i < 100 && shadowOf(notifications).getNotification(89) == null; i++) {
            SystemClock.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // 5200 − 5000 gives 200 steps.
        assertEquals("200", textIn(contentOf(shadowOf(notifications).getNotification(89)), R.id.line2));

        steps.findViewById(R.id.title_bar_setting).performClick();
        StepSettingActivity settings = AppFlow.follow(steps, StepSettingActivity.class);
        View notificationSwitch = settings.findViewById(R.id.step_setting_item_notification_switch);
        assertTrue(notificationSwitch.isSelected());
        settings.findViewById(R.id.step_setting_item_target).performClick();
        enterInDialog(R.id.height_input, "900", R.id.height_input_ok_btn);
        // A target of 900 is refused and the dialog stays open; 99999999999, beyond the int range,
        // is refused as well.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        enterInDialog(R.id.height_input, "99999999999", R.id.height_input_ok_btn);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        enterInDialog(R.id.height_input, "12000", R.id.height_input_ok_btn);
        assertEquals("12000", text(settings, R.id.target_step_count));
        assertEquals(12000, StepManager.getInstance().getStepTarget());
        notificationSwitch.performClick();
        // The water row stays, so the notification stays without its step row.
        View refreshed = contentOf(shadowOf(notifications).getNotification(89));
        // With step display off, only the step row is hidden.
        assertEquals(View.GONE, refreshed.findViewById(R.id.notification_step).getVisibility());
        assertEquals(View.VISIBLE, refreshed.findViewById(R.id.notification_water).getVisibility());

        main.findViewById(R.id.home_water).performClick();
        WaterActivity water = AppFlow.follow(main, WaterActivity.class);
        water.findViewById(WorkoutViewIds.op250ml).performClick();
        water.findViewById(WorkoutViewIds.fabAdd).performClick();
        // The 250 ml added on the water screen shows in the notification at once.
        assertEquals("250ml", textIn(contentOf(shadowOf(notifications).getNotification(89)), R.id.water_line2));
        // With both switches off the ongoing notification goes.
        water.findViewById(WorkoutViewIds.btnMenu).performClick();
        WaterSettingActivity waterSettings = AppFlow.follow(water, WaterSettingActivity.class);
        waterSettings.findViewById(R.id.setting_item_notification_switch).performClick();
        // The switch asks for another service start; delivering it stops the foreground
        // notification.
        assertTrue(shadowOf(deliverServiceStarts()).isForegroundStopped());
    }

    @Test
    public void theMidnightAlarmReachesKeepAliveServiceAndTheStepDayRollsOver() {
        // The local clock stands at 23:30 now, and at 00:30 of the next day once an hour is added.
        long now = System.currentTimeMillis();
        int offset = AppFlow.zoneOffsetAtHalfPastEleven();
        TimeZone zone = TimeZone.getDefault();
        // SimpleTimeZone has a fixed offset with no daylight saving, so the local time stays
        // exactly where it is set.
        TimeZone.setDefault(new SimpleTimeZone(offset, "before midnight"));
        try {
            MainActivity main = startWithStepCounter();
            sensorReads(5000);
            runBackgroundWork();
            sensorReads(6000);
            // The date of the current record, taken while the local clock is still before
            // midnight.
            long yesterday = StepManager.getInstance().getCurrentRecord().getDate();

            // Moving the zone one hour east puts the local clock at 00:30 of the next day without
            // changing the system time.
            TimeZone.setDefault(new SimpleTimeZone(offset + 3600_000, "after midnight"));
            AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            ShadowAlarmManager.ScheduledAlarm midnight = null;
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
                // The midnight alarm is found by its intent action.
                if ("action_midnight".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                    midnight = alarm;
                }
            }
            shadowOf(alarms).fireAlarm(midnight);
            // The alarm asks for a KeepAliveService start, and delivering that start performs the
            // rollover.
            deliverServiceStarts();
            ShadowLooper.idleMainLooper();
            // The new day counts from 6000, so the reading of 6100 gives 100.
            sensorReads(6100);

            // Yesterday keeps 6000 − 5000 = 1000 steps.
            assertEquals(1000, StepManager.getInstance().getLastWeekRecords().get(yesterday).getSteps());
            main.findViewById(R.id.home_step).performClick();
            StepActivity steps = AppFlow.follow(main, StepActivity.class);
            assertEquals("100", text(steps, R.id.curr_day_steps_count));
            // The next alarm is booked for one second after the coming midnight.
            int booked = 0;
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
                if ("action_midnight".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                    booked++;
                    // The local time of day under the after-midnight zone must fall between 1000
                    // and 1100 ms, one second past midnight.
                    long localTimeOfDay = (alarm.triggerAtTime + offset + 3600_000) % DAY;
                    assertTrue(localTimeOfDay >= 1000 && localTimeOfDay < 1100);
                    // The alarm must lie beyond the midnight just passed, more than an hour after
                    // the start of the test.
                    assertTrue(alarm.triggerAtTime > now + 3600_000);
                }
            }
            assertEquals(1, booked);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** What an earlier run left: today's total so far and the counter reading it was saved at. */
    private void earlierRunSaved(int todaySteps, int counterAtSave) {
        // The counter reading and today's total from an earlier run are seeded, as the start code
        // reads them.
        PreferenceProvider.getGlobalPrefs().edit().putInt("step_count_system_init", counterAtSave).commit();
        StepDao.save(new StepBean(DateUtil.getDayNumber(System.currentTimeMillis()), todaySteps, 0));
    }

    @Test
    public void stepsWalkedWhileTheAppWasClosedAreAddedOnTheNextStart() {
        earlierRunSaved(1200, 5000);
        startWithStepCounter();
        // 1200 steps were saved at a reading of 5000, so a reading of 5300 adds 300, giving 1500.
        sensorReads(5300);
        runBackgroundWork();
        assertEquals(1500, StepManager.getInstance().getCurrentRecord().getSteps());
        assertEquals(1500, StepManager.getInstance().getTodayRecord().getSteps());
    }

    @Test
    public void aCounterThatRestartedFromZeroAddsNothingUntilTheNextSteps() {
        earlierRunSaved(1200, 5000);
        startWithStepCounter();
        // A reading of 40, below the saved 5000, means the counter restarted; nothing is added,
        // and today stays at 1200.
        sensorReads(40);
        runBackgroundWork();
        assertEquals(1200, StepManager.getInstance().getCurrentRecord().getSteps());
        // The next reading, 340, adds its 300 steps over 40, which gives 1500.
        sensorReads(340);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(1500, StepManager.getInstance().getTodayRecord().getSteps());
    }
}
