/*
 * Checks the reminder list, the add page, alarm booking and the notifications fired alarms post,
 * using Robolectric's shadow AlarmManager and NotificationManager. alarmOf finds the alarm booked
 * for a reminder by the "id" extra in each scheduled PendingIntent. localClockAt moves Joda's
 * default zone so the scheduler sees a chosen local time of day, and returns the offset the tests
 * use to turn trigger times into local days and times. Tests set state through the UI or
 * ReminderStore, then reschedule through ReminderScheduler and read the booked trigger times.
 */
package slim.women.exercise.workout.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.AppFlow;
import slim.women.exercise.workout.FreshAppRunner;
import slim.women.exercise.workout.MainActivity;
import slim.women.exercise.workout.SpecialActivity;
import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.me.ReminderAddActivity;
import slim.women.exercise.workout.me.ReminderSettingActivityV2;
import slim.women.exercise.workout.reminder.notification.ReminderAlarmReceiver;
import slim.women.exercise.workout.reminder.notification.ReminderScheduler;
import slim.women.exercise.workout.reminder.notification.ReminderType;
import slim.women.exercise.workout.reminder.settings.ReminderSchedule;
import slim.women.exercise.workout.reminder.settings.ReminderStore;
import slim.women.exercise.workout.waterReminder.WaterActivity;

@RunWith(FreshAppRunner.class)
public class ReminderJobTest {
    private static final long DAY = 24L * 3600 * 1000;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Field initialisers run for each test instance, so each test reads the services of the
     * application its runner set up.
     */
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    /** The alarm booked for a reminder, null when there is none. */
    private ShadowAlarmManager.ScheduledAlarm alarmOf(int reminderId) {
        ShadowAlarmManager.ScheduledAlarm found = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // The -1 default means an alarm without an "id" extra never matches any of the
            // reminder ids used here.
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1) == reminderId) {
                // A second alarm for the same reminder fails the test, so the alarm returned is
                // the only one.
                assertNull("one alarm per reminder", found);
                found = alarm;
            }
        }
        return found;
    }

    /** Puts the local clock at the given time of day, for the scheduler's clock. */
    private static long localClockAt(long timeOfDay) {
        long now = System.currentTimeMillis();
        // now % DAY is the UTC time of day, and floorMod keeps the gap in 0..DAY−1. Example: a
        // target of 20:30 (73,800,000) with a UTC time of 10:00 (36,000,000) gives 37,800,000,
        // which is +10.5 h.
        int offset = (int) Math.floorMod(timeOfDay - now % DAY, DAY);
        // Gaps over half a day become negative, which keeps the zone within ±12 h. Example: a
        // target of 12:00 at 23:00 UTC gives 46,800,000 (13 h), which becomes −39,600,000 (−11 h).
        offset = offset > DAY / 2 ? offset - (int) DAY : offset;
        // Only Joda's default zone moves, which is the clock the scheduler and LocalDateTime read.
        // The returned offset turns a UTC trigger time into local time as trigger + offset.
        DateTimeZone.setDefault(DateTimeZone.forOffsetMillis(offset));
        return offset;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean[] selectedDays(View parent) {
        // Buttons 1 to 6 come first and button 0 last, so index 0 matches getDays()[0], which a
        // click on button 1 clears below, and index 6 matches button 0.
        int[] ids = {R.id.reminder_item_data_btn1, R.id.reminder_item_data_btn2, R.id.reminder_item_data_btn3,
                R.id.reminder_item_data_btn4, R.id.reminder_item_data_btn5, R.id.reminder_item_data_btn6,
                R.id.reminder_item_data_btn0};
        boolean[] days = new boolean[7];
        for (int i = 0; i < 7; i++) {
            days[i] = parent.findViewById(ids[i]).isSelected();
        }
        return days;
    }

    @Test
    public void remindersListWithDaysSwitchAndTimeAndTheAddPageAddsOneThroughItsDialog() {
        MainActivity main = AppFlow.startApp();
        main.findViewById(R.id.nav_reminder).performClick();
        ReminderSettingActivityV2 list = AppFlow.follow(main, ReminderSettingActivityV2.class);
        RecyclerView rows = list.findViewById(R.id.reminder_recycler_view);
        // A fresh install lists two reminders: a workout reminder that is on, with the first five
        // days selected, and a warm-up reminder that is off.
        assertEquals(2, rows.getChildCount());
        View workout = rows.getChildAt(0);
        View warmup = rows.getChildAt(1);
        assertEquals("Daily workout", text(workout, R.id.reminder_item_title));
        assertEquals("20:00", text(workout, R.id.reminder_item_time_str));
        boolean[] weekdays = {true, true, true, true, true, false, false};
        assertTrue(java.util.Arrays.equals(weekdays, selectedDays(workout)));
        assertTrue(workout.findViewById(R.id.reminder_item_switch_btn).isSelected());
        assertEquals("Morning warm-up", text(warmup, R.id.reminder_item_title));
        assertEquals("08:00", text(warmup, R.id.reminder_item_time_str));
        assertFalse(warmup.findViewById(R.id.reminder_item_switch_btn).isSelected());
        // Only the enabled reminder has an alarm: id 1 is the workout reminder, and id 3 (the
        // warm-up) has none.
        assertTrue(alarmOf(1) != null && alarmOf(3) == null);

        // Turning the switch on books the warm-up alarm immediately.
        warmup.findViewById(R.id.reminder_item_switch_btn).performClick();
        assertTrue(alarmOf(3) != null);
        workout.findViewById(R.id.reminder_item_data_btn1).performClick();
        // The click on the workout row's first day button is written straight to the store.
        assertFalse(new ReminderStore().getSchedule(1).getDays()[0]);

        list.findViewById(R.id.reminder_add_btn).performClick();
        ReminderAddActivity add = AppFlow.follow(list, ReminderAddActivity.class);
        RecyclerView choices = add.findViewById(R.id.reminder_add_page_recycler_view);
        assertEquals("Drink water", text(choices.getChildAt(0), R.id.reminder_add_item_title));

        // A cancelled dialog changes nothing.
        choices.getChildAt(0).findViewById(R.id.reminder_add_item_add_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.reminder_item_data_btn0).performClick();
        // Cancelling discards the day picked in the dialog: the reopened dialog shows button 0
        // unselected, and reminder 2 still lacks index 6 in the store.
        dialog.cancel();
        choices.getChildAt(0).findViewById(R.id.reminder_add_item_add_btn).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.findViewById(R.id.reminder_item_data_btn0).isSelected());
        assertFalse(new ReminderStore().getSchedule(2).getDays()[6]);

        dialog.findViewById(R.id.reminder_item_data_btn0).performClick();
        // Confirming saves reminder 2 with index 6 set, books its alarm and closes the add page.
        dialog.findViewById(R.id.reminder_dialog_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(add.isFinishing());
        assertTrue(new ReminderStore().getSchedule(2).getDays()[6]);
        assertTrue(alarmOf(2) != null);
        // The list now holds three reminders, and the new one is at adapter position 1.
        assertEquals(3, rows.getAdapter().getItemCount());
        // Lets the list's delayed update run, so that the view holder at position 1 exists before
        // it is read.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        View water = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Drink water", text(water, R.id.reminder_item_title));
        assertTrue(selectedDays(water)[6]);

        // Opened again, the page keeps the added reminder and its switch as they were.
        main.findViewById(R.id.nav_reminder).performClick();
        rows = AppFlow.follow(main, ReminderSettingActivityV2.class).findViewById(R.id.reminder_recycler_view);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Opened again, the list still holds three reminders, and the added one is still enabled.
        assertTrue(new ReminderStore().getSchedule(2).isEnabled());
    }

    @Test
    public void aFiredReminderShowsItsNotificationAndBooksTheNextOne() {
        // The local time is 20:30, half an hour after the workout reminder's 20:00.
        long offset = localClockAt(20 * 3600_000L + 1800_000L);
        MainActivity main = AppFlow.startApp();
        ShadowAlarmManager.ScheduledAlarm workout = alarmOf(1);
        // Firing the alarm delivers its PendingIntent; the idle runs the receiver.
        shadowOf(alarms).fireAlarm(workout);
        ShadowLooper.idleMainLooper();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // All three notifications read in this test come from id 88, so each new reminder replaces
        // the previous one there.
        Notification shown = shadowOf(notifications).getNotification(88);
        assertEquals("Daily workout", shown.extras.getString(Notification.EXTRA_TITLE));
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // 20:30 now, so the next is 20:00 of a later weekday (Monday to Friday).
        ShadowAlarmManager.ScheduledAlarm next = alarmOf(1);
        assertTrue(next.triggerAtTime > System.currentTimeMillis());
        // The trigger time converted to local time of day must be 20:00, within one second.
        assertEquals(20 * 3600_000L, (next.triggerAtTime + offset) % DAY, 1000);
        // LocalDateTime reads the Joda default zone set above, so the weekday is local; Joda
        // numbers Monday 1 to Sunday 7, so ≤ 5 is a weekday.
        int weekDay = new LocalDateTime(next.triggerAtTime).getDayOfWeek();
        assertTrue(weekDay <= 5);

        // Reminder 9 is sent as a direct broadcast without an alarm, and its notification opens
        // the water screen.
        app.sendBroadcast(ReminderAlarmReceiver.createIntent(app, 9));
        ShadowLooper.idleMainLooper();
        shown = shadowOf(notifications).getNotification(88);
        assertEquals("Drink water", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(WaterActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        app.sendBroadcast(ReminderAlarmReceiver.createIntent(app, 3));
        ShadowLooper.idleMainLooper();
        opens = shadowOf(shadowOf(notifications).getNotification(88).contentIntent).getSavedIntent();
        assertEquals(SpecialActivity.class.getName(), opens.getComponent().getClassName());
        // The warm-up notification opens the course screen, with "day" set to the warm-up action
        // list's id.
        assertEquals(ActionList.WARMUP.getId(), opens.getIntExtra("day", -1));
    }

    @Test
    public void theNextAlarmIsTheFirstEnabledDayWhoseTimeIsStillAhead() {
        // The local time is set to noon.
        long offset = localClockAt(12 * 3600_000L);
        AppFlow.startApp();
        ReminderStore store = new ReminderStore();
        ReminderScheduler scheduler = ReminderScheduler.getInstance();
        // Joda's Monday is 1, so subtracting 1 gives the index into the schedule's days array,
        // Monday first.
        int today = new LocalDateTime().getDayOfWeek() - 1;
        // Today's local day number: add the offset to UTC milliseconds, then floor-divide by a
        // day.
        long noonDay = Math.floorDiv(System.currentTimeMillis() + offset, DAY);

        // Only today at 13:00 is still ahead, so it books today (0 days ahead). Only today at
        // 11:00 has passed, so it books the same weekday next week (7). Tomorrow at 11:00 books 1,
        // and six days ahead at 13:00 books 6.
        long[][] cases = {
                // enabled day (offset from today), time of day, expected days ahead
                {0, 13 * 3600_000L, 0},
                {0, 11 * 3600_000L, 7},
                {1, 11 * 3600_000L, 1},
                {6, 13 * 3600_000L, 6},
        };
        for (long[] c : cases) {
            boolean[] days = new boolean[7];
            // The % 7 wraps day offsets that run past the end of the week back to its start.
            days[(int) ((today + c[0]) % 7)] = true;
            store.saveSchedule(new ReminderSchedule(1, true, days, c[1], 1));
            // The old alarm is cancelled before rescheduling, so alarmOf finds exactly one alarm
            // for reminder 1.
            scheduler.cancelAlarm(ReminderType.DAILY_WORKOUT);
            scheduler.scheduleAlarm(ReminderType.DAILY_WORKOUT);
            long local = alarmOf(1).triggerAtTime + offset;
            // The local day of the booked alarm must be today's day number plus the expected
            // number of days ahead.
            assertEquals(noonDay + c[2], Math.floorDiv(local, DAY));
            assertEquals(c[1], local % DAY, 1000);
        }

        // An enabled schedule with no day selected books no alarm at all.
        store.saveSchedule(new ReminderSchedule(1, true, new boolean[7], 13 * 3600_000L, 1));
        scheduler.cancelAlarm(ReminderType.DAILY_WORKOUT);
        scheduler.scheduleAlarm(ReminderType.DAILY_WORKOUT);
        assertNull(alarmOf(1));
    }
}
