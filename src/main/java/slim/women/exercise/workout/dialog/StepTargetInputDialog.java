/*
 * Edits the step target held by StepManager, and the current target appears as the field's hint.
 * OK validates the typed number and stores it. It then posts a TargetEvent on the default
 * EventBus, so subscribers learn the new value, and closes the dialog.
 */
package slim.women.exercise.workout.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import exercise.girls.fitness.weightloss.R;

import org.greenrobot.eventbus.EventBus;

import slim.women.exercise.workout.steps.StepManager;
import slim.women.exercise.workout.steps.event.TargetEvent;

public class StepTargetInputDialog extends BaseDialog {

    private EditText inputField;

    public StepTargetInputDialog(Context context) {
        super(context);
        int stepTarget = StepManager.getInstance().getStepTarget();

        setContentView(R.layout.step_target_input_dialog);
        inputField = findViewById(R.id.height_input);

        inputField.setHint(String.valueOf(stepTarget));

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
                    // Empty input returns without a message, leaving the dialog open.
                    return;
                }
                int inputValue;
                try {
                    inputValue = Integer.valueOf(s);
                } catch (NumberFormatException e) {
                    // Any text that is not an int, including numbers too large for int, becomes
                    // Integer.MAX_VALUE. It then fails the range check below and gets the same
                    // toast.
                    inputValue = Integer.MAX_VALUE;
                }
                // The accepted range is 1,000 to 50,000 inclusive; 999 or 50,001 is refused and
                // the dialog stays open.
                if (inputValue > 50_000 || inputValue < 1_000) {
                    Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The target is stored before the event is posted, so subscribers that query
                // StepManager see the new value.
                StepManager.getInstance().setStepTarget(inputValue);
                EventBus.getDefault().post(new TargetEvent(inputValue));
                dismiss();
            }
        });
    }
}
