/*
 * Lets a fragment take a back press, given the current tab code.
 */
package slim.women.exercise.workout.excercise;

 public interface BackPressHandler {

    public boolean handleBack(int currentTaRapid);

}
