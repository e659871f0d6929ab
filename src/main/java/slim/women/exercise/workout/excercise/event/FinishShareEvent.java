/*
 * Data-free event type with one shared instance for posting.
 */
package slim.women.exercise.workout.excercise.event;

public class FinishShareEvent {
    public static final FinishShareEvent INSTANCE = new FinishShareEvent();
}
