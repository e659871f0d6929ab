/*
 * Shared marker event telling subscribers that stored step records have changed.
 */
package slim.women.exercise.workout.steps.event;

public class StepsRefreshEvent {
    public static final StepsRefreshEvent INSTANCE = new StepsRefreshEvent();
}
