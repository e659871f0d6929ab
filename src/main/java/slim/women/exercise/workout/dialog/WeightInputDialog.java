/*
 * Reads a body weight in the user's chosen unit and converts it to kilograms when that unit is
 * pounds. It then checks the range and stores the value in the BodyMetrics singleton before
 * notifying the listener and closing. The unit label beside the field shows the current unit's
 * symbol from UnitPrefs. isValidWeight is static and shows its own toast, so it can be called
 * without an instance.
 */
package slim.women.exercise.workout.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.units.UnitPrefs;
import slim.women.exercise.workout.base.units.Weight;
import slim.women.exercise.workout.bean.BodyMetrics;

public class WeightInputDialog extends BaseDialog {

    private WeightInputListener listener;

    private TextView unitLabel;
    private EditText inputField;

    public WeightInputDialog(Context context, WeightInputListener listener) {
        super(context);
        setContentView(R.layout.weight_input_dialog);

        this.listener = listener;

        inputField = findViewById(R.id.weight_input);
        findViewById(R.id.weight_input_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.weight_input_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = inputField.getText().toString().trim();
                if (s.length() == 0) {
                    Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                    return;
                }
                float inp = 0;
                try {
                    // A parse failure of any kind shows the input alert and keeps the dialog open.
                    inp = Float.valueOf(s);
                } catch (Throwable ignore) {
                    Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                    return;
                }
                // weights are stored in kilograms
                if (!UnitPrefs.getInstance().isWeightMetric()) {
                    inp = new Weight(inp, Weight.WeightUnit.LB).convertTo(Weight.WeightUnit.KG).getValue();
                }

                // The check runs on the kilogram value, so the limit is 300 kg in either unit; in
                // pounds that is an entry of about 661 lb.
                if (!isValidWeight(getContext(), inp)) {
                    return;
                }

                // Rounding with scale 2 happens after validation and before storing, so the
                // rounded value is what BodyMetrics holds when the listener runs.
                inp = AppUtils.roundToScale(inp, 2);
                Log.e("devtag", "weight: " + inp);
                BodyMetrics.getInstance().setWeight(inp);
                if (listener != null) {
                    listener.onWeightEntered();
                }

                dismiss();
            }
        });

        unitLabel = findViewById(R.id.weight_input_unit);
        unitLabel.setText(UnitPrefs.getInstance().getWeightUnit().getSymbol());
    }

    /**
     * Accepts 0 to 300 inclusive. Outside that range it shows a toast and returns false, so a
     * caller only has to return.
     */
    public static boolean isValidWeight(Context context,float value) {
        if (value > 300 || value < 0) {
            Toast.makeText(context, context.getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public interface WeightInputListener {
        void onWeightEntered();
    }
}
