/*
 * Holds one eagerly created shared instance with no state of its own.
 */
package slim.women.exercise.workout.excercise;

public class SharedInstance{
    public static final SharedInstance INSTANCE = new SharedInstance();
}
