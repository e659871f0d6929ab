/*
 * Reports a tapped day cell together with its adapter position.
 */
package slim.women.exercise.workout.datepicker;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick( View view, int position );
}
