/*
 * Confirmation dialog on the same layout and button IDs as the workout reset dialog. Here OK
 * clears the progress held by the ProgressManager singleton, notifies the listener and closes;
 * Cancel only closes.
 */
package slim.women.exercise.workout.dialog;

import android.content.Context;
import android.view.View;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.excercise.progress.ProgressManager;

public class ResetWorkoutPlanDialog extends BaseDialog {

    private ResetWorkoutPlanListener listener;

    public ResetWorkoutPlanDialog(Context context, ResetWorkoutPlanListener listener) {
        super(context);
        setContentView(R.layout.reset_workout_dialog);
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
                // The reset happens before the listener call, so the listener sees cleared
                // progress; a null listener is skipped.
                ProgressManager.getInstance().resetProgress();

                if (listener != null) {
                    listener.onPlanResetConfirmed();
                }

                dismiss();
            }
        });
    }

    public interface ResetWorkoutPlanListener {
        void onPlanResetConfirmed();
    }
}
