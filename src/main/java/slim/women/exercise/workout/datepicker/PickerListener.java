/*
 * Lets the day strip report selection, drag start and rest.
 */
package slim.women.exercise.workout.datepicker;

public interface PickerListener {
    void onDaySelected(DayItem item);

    void hideHover();

    void showHover();
}
