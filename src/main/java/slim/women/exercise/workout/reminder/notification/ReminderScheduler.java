/*
 * Schedules reminder alarms from each reminder's stored schedule, which holds enabled weekdays and
 * a time of day. computeNextDelay finds the next enabled day at that time, and scheduleAlarm turns
 * it into a one-shot RTC_WAKEUP alarm. ReminderAlarmReceiver calls scheduleAlarm again after each
 * firing. PendingIntents are keyed by reminder id with the same explicit intent, so cancelAlarm
 * matches what scheduleAlarm set. The reminderConfig field is overwritten on every delay
 * computation.
 */
package slim.women.exercise.workout.reminder.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

import java.util.Map;
import java.util.Set;

import common.util.log.Logger;
import slim.women.exercise.workout.WorkoutApplication;
import slim.women.exercise.workout.reminder.settings.ReminderSchedule;
import slim.women.exercise.workout.reminder.settings.ReminderStore;

public class ReminderScheduler {

    public static final String TAG = "b";
    private static final class SingletonHolder {
        private static ReminderScheduler INSTANCE = new ReminderScheduler();
    }

    public static ReminderScheduler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Captured once from the application when the singleton is first created.
     */
    private final Context appContext;
    private final ReminderStore configStore;
    private ReminderSchedule reminderConfig;

    private ReminderScheduler() {
        this.appContext = WorkoutApplication.getAppContext();
        this.configStore = new ReminderStore();
    }

    /*
        Next time is calculated base on the next valid day.
     */
    private long computeNextDelay(final ReminderType reminder) {
        final int id = reminder.getId();
        reminderConfig = configStore.getSchedule(id);
        // Joda's getDayOfWeek is 1=Monday to 7=Sunday and index = day-1, so days[0] is Monday;
        // time is the reminder's millisecond of the day.
        boolean[] days = reminderConfig.getDays();
        long time = reminderConfig.getTime();

        LocalDateTime now = new LocalDateTime();
        int calendarDay = now.getDayOfWeek();
        // withMillisOfDay replaces the whole time of day, so the seconds step before it has no
        // lasting effect; time must fit an int and stay under one day (86,400,000).
        LocalDateTime next = now.withDayOfWeek(calendarDay).withSecondOfMinute(0).withMillisOfDay((int) time);
        // today's reminder time has already passed, so the search starts with tomorrow
        int start = now.isAfter(next) ? 1 : 0;
        int calendarIndex = calendarDay - 1;
        int daysUntilNext = -1;
        // i runs to 7, so a reminder enabled only for today whose time has passed lands a week
        // later: on Wednesday (index 2) with start 1, only i=7 reaches index 2 again.
        for (int i = start; i <= 7; i++) {
            int index = (calendarIndex + i) % 7;
            if (days[index]) {
                daysUntilNext = i;
                break;
            }
        }
        // No enabled day gives -1, which scheduleAlarm treats as nothing to schedule.
        if (daysUntilNext == -1) {
            return -1;
        }
        next = next.plusDays(daysUntilNext);
        // The delay is at most about seven days, roughly 604,800,000 ms, which fits Period's int
        // millis.
        Period duration = new Period(now, next, PeriodType.millis());
        return duration.getMillis();
    }

    private PendingIntent createPendingIntent(final ReminderType reminder) {
        final int reminderId = reminder.getId();
        // Request code reminderId keeps reminders apart; FLAG_UPDATE_CURRENT reuses a matching
        // PendingIntent and refreshes its extras.
        return PendingIntent.getBroadcast(
                appContext,
                reminderId,
                ReminderAlarmReceiver.createIntent(appContext, reminderId),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void cancelAlarm(ReminderType typeAndId) {
        final AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        // The PendingIntent is rebuilt exactly as scheduleAlarm builds it so that cancel matches
        // it.
        PendingIntent pendingIntent = createPendingIntent(typeAndId);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
        Logger.log(TAG, "#cancelAlarm " + typeAndId);
    }

    public void cancelAll() {
        // Cancels every registered reminder, enabled or not.
        Map<Integer, ReminderType> reminders = ReminderRegistry.getReminders();
        Set<Map.Entry<Integer, ReminderType>> entries = reminders.entrySet();

        for (Map.Entry<Integer, ReminderType> next : entries) {
            ReminderType value = next.getValue();
            cancelAlarm(value);
        }
    }

    public void scheduleAlarm(ReminderType reminder) {
        final long durationMillis = computeNextDelay(reminder);
        if (durationMillis == -1) {
            Logger.log(TAG, "durationMillis = -1, do nothing");
            return;
        }
        final AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createPendingIntent(reminder);
        // The relative delay becomes a wall-clock trigger; set is inexact on API 19 and above, so
        // the alarm may arrive somewhat late.
        long triggerAt = System.currentTimeMillis() + durationMillis;
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        }
    }

    /*
        Schedules the alarms of all reminders that are shown and enabled.
     */
    public void rescheduleAll() {
        Map<Integer, ReminderType> reminders = ReminderRegistry.getReminders();
        Set<Map.Entry<Integer, ReminderType>> entries = reminders.entrySet();
        for (Map.Entry<Integer, ReminderType> next : entries) {
            ReminderType value = next.getValue();
            int id = value.getId();
            ReminderSchedule config = configStore.getSchedule(id);
            boolean displayPage = config.isDisplayPage();
            boolean enabled = config.isEnabled();

            // Only reminders that are both shown and enabled get an alarm; the rest are left as
            // they are, not cancelled.
            if (displayPage && enabled)  {
                scheduleAlarm(value);
            }
        }
    }

}
