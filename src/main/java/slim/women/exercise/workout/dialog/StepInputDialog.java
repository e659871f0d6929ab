/*
 * Reads a whole number from a text field and hands this dialog to the listener; the dialog's
 * inputValue field then holds the number. Empty input shows a toast and keeps the dialog open.
 * Text that does not parse as an int returns silently and also leaves the dialog open.
 */
package slim.women.exercise.workout.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.steps.StepManager;

public class StepInputDialog extends BaseDialog {
    private StepInputListener listener;

    private EditText inputField;

    /**
     * Written only on a successful parse in the OK handler; it is 0 until then.
     */
    public int inputValue;

    public StepInputDialog(Context context) {
        super(context);
        StepManager.getInstance().getStepTarget();

        setContentView(R.layout.reset_step_input_dialog);
        inputField = findViewById(R.id.step_input);

        findViewById(R.id.height_input_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.height_input_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = inputField.getText().toString().trim();
                if (s.length() == 0) {
                    Toast.makeText(getContext(), getContext().getString(R.string.common_empty_alert), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    inputValue = Integer.parseInt(s);
                } catch (NumberFormatException e) {
                    return;
                }

                // The listener receives the dialog itself, typed as Dialog, not the number.
                if (listener != null) {
                    listener.onStepInput(StepInputDialog.this);
                }
                dismiss();
            }
        });
    }

    /**
     * If no listener is set before OK, a valid entry just closes the dialog.
     */
    public void setListener(StepInputListener listener) {
        this.listener = listener;
    }

    public interface StepInputListener {
        void onStepInput(Dialog dialog);
    }
}
