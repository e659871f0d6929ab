/*
 * On/off event. of returns one of two shared instances, which can only be told apart by identity.
 */
package slim.women.exercise.workout.steps.event;

public class ToggleEvent {
    public ToggleEvent(boolean on) {
    }

    public static final ToggleEvent ON = new ToggleEvent(true);
    public static final ToggleEvent OFF = new ToggleEvent(false);

    public static ToggleEvent of(boolean on) {
        return on ? ON : OFF;
    }
}
