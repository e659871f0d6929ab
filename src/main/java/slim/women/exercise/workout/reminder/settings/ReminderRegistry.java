/*
 * Indexes the fixed static reminders by id, giving ReminderStore and the setting screens one
 * ordered set to iterate.
 */
package slim.women.exercise.workout.reminder.settings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReminderRegistry {
    /**
     * A LinkedHashMap keeps insertion order, so getIds yields 1, 2, 3, 9, 10, 11, 12, 0, which is
     * the row order of both reminder lists.
     */
    private static Map<Integer, Reminder> reminders = new LinkedHashMap<>();

    static {
        reminders.put(Reminder.dailyWorkout.getId(), Reminder.dailyWorkout);
        reminders.put(Reminder.drinkWater.getId(), Reminder.drinkWater);
        reminders.put(Reminder.morningWarmup.getId(), Reminder.morningWarmup);

        reminders.put(Reminder.drinkWaterSlot9.getId(), Reminder.drinkWaterSlot9);
        reminders.put(Reminder.drinkWaterSlot10.getId(), Reminder.drinkWaterSlot10);
        reminders.put(Reminder.drinkWaterSlot11.getId(), Reminder.drinkWaterSlot11);
        reminders.put(Reminder.drinkWaterSlot12.getId(), Reminder.drinkWaterSlot12);
        reminders.put(Reminder.drinkWaterSlot0.getId(), Reminder.drinkWaterSlot0);
    }

    public static List<Integer> getIds() {
        List<Integer> reminderIds = new ArrayList<>();
        for (Map.Entry<Integer, Reminder> entry : reminders.entrySet()) {
            reminderIds.add(entry.getKey());
        }
        return reminderIds;
    }

    /**
     * Returns null for an id not registered above.
     */
    public static Reminder getReminder(int id) {
        return reminders.get(id);
    }
}
