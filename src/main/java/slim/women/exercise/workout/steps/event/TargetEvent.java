/*
 * Event type for a step target change. Its instances expose no data.
 */
package slim.women.exercise.workout.steps.event;

public class TargetEvent {
    public TargetEvent(int newTarget) {}
}
