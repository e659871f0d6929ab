/*
 * Persists reminder schedules as JSON strings in the reminder SharedPreferences, one key per
 * schedule id, and pairs them with registry reminders. Constructing it seeds defaults for any id
 * with no saved entry, so the filters later find a schedule for every registered id. The two lists
 * split reminders by displayPage, so each reminder lands on exactly one of them.
 */
package slim.women.exercise.workout.reminder.settings;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import slim.women.exercise.workout.db.PreferenceProvider;

public class ReminderStore {
    /**
     * Matches schedules whose displayPage is 1; the enabled flag plays no part.
     */
    private static ReminderFilter enabledFilter = new ReminderFilter() {
        @Override
        public boolean matches(ReminderSchedule schedule) {
            return schedule.isDisplayPage();
        }
    };
    private static ReminderFilter disabledFilter = new ReminderFilter() {
        @Override
        public boolean matches(ReminderSchedule schedule) {
            return !schedule.isDisplayPage();
        }
    };
    private final SharedPreferences preferences = PreferenceProvider.getReminderPrefs();

    public ReminderStore() {
        initDefaults();
    }

    private void initDefaults() {
        List<Integer> reminderIds = ReminderRegistry.getIds();
        for (int id : reminderIds) {
            // Only missing entries get the default, so saved edits survive later constructions.
            if (getSchedule(id) == null) {
                Reminder reminder = ReminderRegistry.getReminder(id);
                saveSchedule(reminder.getSchedule());
            }
        }
    }

    private List<Reminder> filterReminders(ReminderFilter filter) {
        List<Reminder> reminders = new ArrayList<>();

        List<Integer> reminderIds = ReminderRegistry.getIds();
        for (int id : reminderIds) {
            ReminderSchedule schedule = getSchedule(id);

            if (filter.matches(schedule)) {
                Reminder reminder = ReminderRegistry.getReminder(id);
                // Overwrites the static registry reminder's schedule with the freshly parsed copy,
                // so the returned objects and the registry share it.
                reminder.setSchedule(schedule);
                reminders.add(reminder);
            }
        }

        return reminders;
    }

    public ReminderSchedule getSchedule(int id) {
        ReminderSchedule schedule = null;
        // The key is "reminder_" plus the schedule id, e.g. reminder_9; an absent key or empty
        // value yields null.
        String json = preferences.getString("reminder_" + id, "");
        if (!TextUtils.isEmpty(json)) {
            schedule = ReminderSchedule.fromJson(json);
        }
        return schedule;
    }

    public List<Reminder> getDisabledReminders() {
        return filterReminders(disabledFilter);
    }

    public List<Reminder> getEnabledReminders() {
        return filterReminders(enabledFilter);
    }

    public void saveSchedule(ReminderSchedule schedule) {
        String json = ReminderSchedule.toJson(schedule);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putString("reminder_" + schedule.getId(), json).apply();
    }

    interface ReminderFilter {
        boolean matches(ReminderSchedule schedule);
    }
}
