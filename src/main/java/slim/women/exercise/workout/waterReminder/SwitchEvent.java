/*
 * Event type posted when a switch changes; of hands back one of two shared instances instead of
 * allocating a new one.
 */
package slim.women.exercise.workout.waterReminder;

public class SwitchEvent {

    public static final SwitchEvent ENABLED = new SwitchEvent(true);
    public static final SwitchEvent DISABLED = new SwitchEvent(false);

    public SwitchEvent(boolean enabled) {}

    public static SwitchEvent of(boolean enabled) {
        return enabled ? ENABLED : DISABLED;
    }

}
