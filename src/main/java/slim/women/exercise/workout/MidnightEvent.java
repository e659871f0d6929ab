/*
 * Payload-free singleton posted on EventBus when the midnight alarm fires.
 */
package slim.women.exercise.workout;

public class MidnightEvent {

    public static final MidnightEvent instance = new MidnightEvent();

}
