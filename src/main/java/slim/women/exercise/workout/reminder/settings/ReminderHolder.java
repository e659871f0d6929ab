/*
 * Wraps one Reminder, set at construction and returned unchanged by getReminder.
 */
package slim.women.exercise.workout.reminder.settings;

public class ReminderHolder {
    private Reminder reminder;

    public ReminderHolder(Reminder reminder) {
        this.reminder = reminder;
    }

    public Reminder getReminder() {
        return reminder;
    }
}
