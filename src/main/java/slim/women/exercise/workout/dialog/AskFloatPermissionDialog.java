/*
 * Asks the user to confirm before a floating-window permission request. OK notifies the optional
 * listener's onGranted and then closes; Cancel just closes without any callback.
 */
package slim.women.exercise.workout.dialog;

import android.app.Activity;
import android.view.View;

import exercise.girls.fitness.weightloss.R;

public class AskFloatPermissionDialog extends BaseDialog {

    private OnPermissionGrantedListener listener;

    public AskFloatPermissionDialog(Activity activity, OnPermissionGrantedListener listener) {
        super(activity);
        this.setContentView(R.layout.dialog_ask_float_permission);
        this.listener = listener;

        findViewById(R.id.float_permission_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.float_permission_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this button reaches the listener, so a caller that must react to a decline
                // has to watch for the dialog's dismissal instead.
                if (AskFloatPermissionDialog.this.listener != null) {
                    AskFloatPermissionDialog.this.listener.onGranted();
                }
                dismiss();
            }
        });
    }

    public interface OnPermissionGrantedListener {
        void onGranted();
    }
}
