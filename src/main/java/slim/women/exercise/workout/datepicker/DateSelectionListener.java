/*
 * Receives the day picked in HorizontalPicker, with its time set to midnight.
 */
package slim.women.exercise.workout.datepicker;

public interface DateSelectionListener {
    void onDateSelected(org.joda.time.DateTime date);
}
