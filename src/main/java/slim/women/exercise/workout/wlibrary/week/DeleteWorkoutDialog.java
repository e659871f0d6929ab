/*
 * Confirms deletion of one stored workout. The OK button deletes the row for the given id through
 * WorkoutDao, then notifies the optional listener and dismisses; Cancel only dismisses.
 */
package slim.women.exercise.workout.wlibrary.week;

import android.content.Context;
import android.view.View;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.db.dao.WorkoutDao;
import slim.women.exercise.workout.dialog.BaseDialog;

public class DeleteWorkoutDialog extends BaseDialog {

    private OnDeleteListener listener ;

    public DeleteWorkoutDialog(Context context, int workoutId, OnDeleteListener listener) {
        super(context);
        setContentView(R.layout.delete_workout_dialog);
        this.listener = listener;
        View cancel = findViewById(R.id.delete_cancel_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        View ok = findViewById(R.id.delete_workout_ok_btn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion happens before the listener runs, so a callback that reloads the list
                // no longer sees this workout. A null listener is skipped.
                WorkoutDao.delete2(workoutId);
                if (DeleteWorkoutDialog.this.listener != null) {
                    DeleteWorkoutDialog.this.listener.onDeleted();
                }
                dismiss();
            }
        });
    }

    public interface OnDeleteListener {
        void onDeleted();
    }


}
