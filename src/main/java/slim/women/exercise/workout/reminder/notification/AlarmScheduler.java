/*
 * Schedules and cancels AlarmManager broadcasts to ReminderAlarmReceiver that carry the REMIND
 * action, with the alarm id as the PendingIntent request code. setAlarm sets today's date to the
 * requested hour and minute, and computeNextTrigger moves that forward to the next matching day.
 * The type chooses a one-shot alarm or a daily or weekly repeat interval, and that interval also
 * travels in the intent extras. setWeeklyAlarm passes the weekday as both the alarm id and the
 * target day, so each weekday gets its own alarm. cancelAlarm only matches an alarm built with the
 * same action, receiver class and id.
 */
package slim.women.exercise.workout.reminder.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

public class AlarmScheduler {

    public static final String TAG = "a";

    /**
     * Calculates the first trigger time, moved on to the next matching day if needed
     * @param week 0：daily 1-7: week-monday-sunday
     */
    private static long computeNextTrigger(int week, long timeInMillis) {
        // Week 0 is daily: a time that has already passed today moves to tomorrow, so 08:00
        // requested at 09:00 fires tomorrow at 08:00.
        if (week == 0) {
            if (timeInMillis > System.currentTimeMillis()) {
                return timeInMillis;
            } else {
                return timeInMillis + 24 * 60 * 60 * 1000L;
            }
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            // Calendar numbers Sunday=1 to Saturday=7, while the week parameter uses Monday=1 to
            // Sunday=7, so the current day is remapped before the two are compared.
            int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

            //7:week 1-7 sunday - saturday
            if (Calendar.SUNDAY == day) {
                day = 7;
            } else if (Calendar.MONDAY == day) {
                //monday
                day = 1;
            } else if (Calendar.TUESDAY == day) {
                //tuesday
                day = 2;
            } else if (Calendar.WEDNESDAY == day) {
                //wed
                day = 3;
            } else if (Calendar.THURSDAY == day) {
                day = 4;
            } else if (Calendar.FRIDAY == day) {
                day = 5;
            } else if (Calendar.SATURDAY == day) {
                day = 6;
            }

            // On a different weekday the offset always lands in the next seven days: week 5
            // (Friday) on day 3 (Wednesday) gives 2, and week 1 (Monday) on day 3 gives 1-3+7=5.
            if (week != day) {
                int dayline = 7;
                if (week > day) {
                    dayline = week - day;
                } else if (week < day) {
                    dayline = week - day + 7;
                }
                // The offset is added to today's hour:minute timestamp, so the result falls on the
                // target weekday at the requested time.
                return timeInMillis + dayline * 24 * 60 * 60 * 1000L;
            } else {
                    /*
                        First determine whether the time has passed in this cycle,
                        and if it has passed, switch to the next cycle.
                     */
                if (timeInMillis > currentTimeMillis) {
                    return timeInMillis;
                } else {
                    return timeInMillis + 7 * 24 * 60 * 60 * 1000L;
                }
            }
        }
    }

    /**
     * The PendingIntent is rebuilt from the same action, receiver class and request code that
     * setAlarm used; AlarmManager.cancel removes alarms whose PendingIntent matches on these, and
     * extras play no part in the match.
     */
    public static void cancelAlarm(Context context, String action, int id) {
        Intent intentAlram = new Intent(action);
        intentAlram.setClass(context, ReminderAlarmReceiver.class);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intentAlram, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        Log.d(TAG, "alarm cancel: " + id);
    }

    public static void cancelReminder(Context context, int id) {
        cancelAlarm(context, "exercise.girls.fitness.weightloss.alarm.REMIND", id);
    }

    public static void setAlarm(Context context, int type, int hour, int minute, int alarmId, int weekdays) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar c = Calendar.getInstance();

        long intervalMillis = 0L;
        // Seconds are set to 1, but Calendar.set leaves the current milliseconds in place, so the
        // trigger time carries that sub-second remainder.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), hour, minute, 1);

        // Type 0 leaves the interval at 0 and takes the one-shot branches below; type 1 repeats
        // daily and type 2 weekly.
        switch (type) {
            case 0:
                break;
            case 1:
                //daily
                intervalMillis = 24 * 60 * 60 * 1000L;
                break;
            case 2:
                //weekly
                intervalMillis = 24 * 60 * 60 * 1000L * 7;
                break;
        }

        Intent intentAlram = new Intent("exercise.girls.fitness.weightloss.alarm.REMIND");
        intentAlram.setClass(context, ReminderAlarmReceiver.class);
        // The receiver uses the "id" extra to look up which reminder to show.
        intentAlram.putExtra("intervalMillis", intervalMillis);
        intentAlram.putExtra("id", alarmId);

        // Using alarmId as the request code keeps alarms apart, and FLAG_CANCEL_CURRENT replaces
        // any earlier PendingIntent for the same id, so calling this again reschedules rather than
        // duplicating.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, intentAlram,
                PendingIntent.FLAG_CANCEL_CURRENT);

        if (Build.VERSION.SDK_INT >= 19) {
                if (type == 0) {
                    // For setWindow the third argument is the window length, not a repeat
                    // interval; for type 0 it is 0.
                    alarmManager.setWindow(AlarmManager.RTC_WAKEUP, computeNextTrigger(weekdays, c.getTimeInMillis()), intervalMillis, pendingIntent);
                } else {
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, computeNextTrigger(weekdays, c.getTimeInMillis()), intervalMillis, pendingIntent);
                }
            } else {
                if (type == 0) {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, computeNextTrigger(weekdays, c.getTimeInMillis()), pendingIntent);
                } else {
                    long trigger = computeNextTrigger(weekdays, c.getTimeInMillis());
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, trigger, intervalMillis, pendingIntent);
                }
            }


            // The trigger is computed again only to log it as a readable date.
            c.setTimeInMillis(computeNextTrigger(weekdays, c.getTimeInMillis()));
            Log.d(TAG, "alarm set: week: " + weekdays + " " + c.getTime());
        }


    /**
     * @param week  0：daily 1-7: week-monday-sunday
     */
    public static void setWeeklyAlarm(Context context, int week, int hour, int minute) {
        try {
            // Uses type 2 (weekly), with week as both the alarm id and the target day, so week 1
            // to 7 each keep a separate weekly alarm; any exception is swallowed and nothing is
            // scheduled.
            setAlarm(context, 2, hour, minute, week, week);
        } catch(Exception e) {
            return;
        }
    }

}
