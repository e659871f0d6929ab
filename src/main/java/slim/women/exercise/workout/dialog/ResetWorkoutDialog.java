/*
 * Asks the user to confirm a reset. Cancel only closes; OK clears the progress kept by the
 * AdvanceProgressManager singleton, notifies the listener, then closes.
 */
package slim.women.exercise.workout.dialog;

import android.content.Context;
import android.view.View;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.excercise.progress.AdvanceProgressManager;

public class ResetWorkoutDialog extends BaseDialog {

    private ResetWorkoutListener listener;

    public ResetWorkoutDialog(Context context, ResetWorkoutListener listener) {
        super(context);
        setContentView(R.layout.reset_workout_dialog);
        // The listener may be null; OK then just resets and closes.
        this.listener = listener;

        findViewById(R.id.reset_workout_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.reset_workout_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress is cleared before the listener runs, so a listener that redraws
                // progress reads the reset state.
                AdvanceProgressManager.getInstance().resetProgress();

                if (listener != null) {
                    listener.onResetConfirmed();
                }

                dismiss();
            }
        });
    }

    public interface ResetWorkoutListener {
        void onResetConfirmed();
    }
}
