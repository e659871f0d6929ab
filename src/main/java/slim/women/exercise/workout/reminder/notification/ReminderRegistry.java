/*
 * Maps reminder ids to their ReminderType instances in a static table that is filled once at class
 * load. The LinkedHashMap keeps insertion order, so iteration runs 1, 2, 3, 9, 10, 11, 12, 0. The
 * schedulers iterate this table, and the alarm receiver looks reminders up in it by id.
 */
package slim.women.exercise.workout.reminder.notification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReminderRegistry {

    private static Map<Integer, ReminderType> reminders = new LinkedHashMap<>();
    static {
        // Each key must equal that type's getId(), because alarms carry the id and the receiver
        // resolves it back through this map.
        reminders.put(1, ReminderType.DAILY_WORKOUT);
        reminders.put(2, ReminderType.DRINK_WATER);
        reminders.put(3, ReminderType.MORNING_WARMUP);

        reminders.put(9, ReminderType.DRINK_WATER_9);
        reminders.put(10, ReminderType.DRINK_WATER_10);
        reminders.put(11, ReminderType.DRINK_WATER_11);
        reminders.put(12, ReminderType.DRINK_WATER_12);
        reminders.put(0, ReminderType.DRINK_WATER_0);
    }

    public static Map<Integer, ReminderType> getReminders() {
        // Callers get a read-only view, so the table can only change through this class.
        return Collections.unmodifiableMap(reminders);
    }

    public static List<Integer> getReminderIds() {
        // A new list is built on every call, in the map's insertion order.
        List<Integer> reminderIds = new ArrayList<>();
        for (Map.Entry<Integer, ReminderType> mapEntry : reminders.entrySet()) {
            reminderIds.add(mapEntry.getKey());
        }
        return reminderIds;
    }

    public static ReminderType getReminderById(int reminderId) {
        // Returns null for an unregistered id; ReminderAlarmReceiver checks for that before using
        // the result.
        return reminders.get(reminderId);
    }
}
