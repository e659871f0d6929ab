/*
 * prepare is a static hook whose body does nothing.
 */
package slim.women.exercise.workout;

public class LegacyHelper {


    public static void prepare() {

    }

}
