/*
 * Notified with the previous and new tab code each time the exercise page changes.
 */
package slim.women.exercise.workout.excercise;

public interface IndexChangeListener {
    public void onValueChanged(int oldTab,int newTab);
}
