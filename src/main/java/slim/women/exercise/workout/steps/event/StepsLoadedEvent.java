/*
 * Shared marker event posted when cached step records have finished loading.
 */
package slim.women.exercise.workout.steps.event;

public class StepsLoadedEvent {
    public static final StepsLoadedEvent INSTANCE = new StepsLoadedEvent();
}
