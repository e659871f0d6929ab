/*
 * Receives reminder alarm broadcasts, finds the reminder from the intent's "id" extra, shows its
 * notification and then books the next alarm through ReminderScheduler. ReminderScheduler sets
 * one-shot alarms, so each firing schedules the next and the chain continues.
 */
package slim.women.exercise.workout.reminder.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import common.util.log.Logger;

public class ReminderAlarmReceiver extends BroadcastReceiver {
    public static final String TAG = ReminderAlarmReceiver.class.getSimpleName();

    /**
     * Builds an explicit intent with no action; ReminderScheduler wraps it in PendingIntents and
     * also uses it when cancelling.
     */
    public static Intent createIntent(final Context context, final int reminderId) {
        Intent reminderAlarmIntent = new Intent(context, ReminderAlarmReceiver.class);
        reminderAlarmIntent.putExtra("id", reminderId);
        return reminderAlarmIntent;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // A missing extra yields 0, which the registry maps to DRINK_WATER_0 rather than to null.
        final int id = intent.getIntExtra("id", 0);
        ReminderType reminder = ReminderRegistry.getReminderById(id);
        Logger.log(TAG, "ReminderAlarmReceiver#onReceive " + reminder);
        if (reminder != null) {
            NotificationHelper.getInstance().showReminderNotification(context, reminder);
            // The next alarm is booked only after the notification is shown, and only for ids
            // found in the registry.
            rescheduleReminder(reminder);
        }
    }

    private void rescheduleReminder(final ReminderType reminder) {
        ReminderScheduler.getInstance().scheduleAlarm(reminder);
    }
}
