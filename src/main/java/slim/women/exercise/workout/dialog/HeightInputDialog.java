/*
 * Edits the user's height, either in centimetres or in feet plus inches depending on the unit
 * preference read at construction. The OK handler turns the entry into centimetres and rejects
 * anything outside 50–250. It rounds the value to two decimals, stores it in BodyMetrics, notifies
 * the optional listener and closes. Every invalid entry shows the same toast and leaves the dialog
 * open.
 */
package slim.women.exercise.workout.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.units.Length;
import slim.women.exercise.workout.base.units.UnitPrefs;
import slim.women.exercise.workout.bean.BodyMetrics;

public class HeightInputDialog extends BaseDialog {

    public static final String TAG = HeightInputDialog.class.getSimpleName();
    private EditText cmInput, ftInput, inInput;
    private OnHeightSetListener listener;

    public HeightInputDialog(Context context, OnHeightSetListener listener) {
        super(context);
        // The mode is fixed for the dialog's lifetime. It decides both which input row is hidden
        // and how the OK handler reads the fields.
        final boolean isCmMode = UnitPrefs.getInstance().isHeightMetric();
        this.listener = listener;
        setContentView(R.layout.height_input_dialog);

        cmInput = findViewById(R.id.height_input_cm);
        ftInput = findViewById(R.id.height_input_ft);
        inInput = findViewById(R.id.height_input_in);

        if (isCmMode) {
            findViewById(R.id.height_input_in_div).setVisibility(View.GONE);
        } else {
            findViewById(R.id.height_input_cm_div).setVisibility(View.GONE);
        }

        findViewById(R.id.height_input_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.height_input_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                float height;
                if (isCmMode) {
                    String str = cmInput.getText().toString().trim();
                    if (str.length() == 0) {
                        alert();
                        return;
                    }

                    try {
                        height = Float.valueOf(str);
                    } catch (Throwable t) {
                        alert();
                        return;
                    }
                } else {
                    String inStr = inInput.getText().toString().trim();
                    String ftStr = ftInput.getText().toString().trim();
                    // Only both fields empty is rejected; a single empty field counts as zero
                    // below.
                    if (inStr.length() == 0 && ftStr.length() == 0) {
                        alert();
                        return;
                    }

                    float ft, in;
                    try {
                        ft = ftStr.length() == 0 ? 0 : Float.valueOf(ftStr);
                        in = inStr.length() == 0 ? 0 : Float.valueOf(inStr);
                    } catch (Throwable t) {
                        alert();
                        return;
                    }

                    // Feet and inches are summed into centimetres so the same range check applies
                    // in both modes. For example, 5 ft with inches blank gives 152.4 cm.
                    Length sum = Length.sum(new Length(ft, Length.LengthUnit.FT),
                            new Length(in, Length.LengthUnit.IN), Length.LengthUnit.CM);
                    height = sum.getValue();
                    Log.e(TAG, " height: " + sum.getValue() + sum.getUnit().getSymbol());
                }

                // Both bounds are inclusive, so exactly 50 or 250 cm is accepted.
                if (height > 250 || height < 50) {
                    alert();
                    return;
                }

                // Rounding happens after the range check, so it cannot push a value across a bound
                // before validation.
                height = AppUtils.roundToScale(height, 2);

                BodyMetrics.getInstance().setHeight(height);
                if (HeightInputDialog.this.listener != null) {
                    HeightInputDialog.this.listener.onHeightSet();
                }
                dismiss();
            }
        });
    }

    private void alert() {
        Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
    }

    public interface OnHeightSetListener {
        void onHeightSet();
    }
}
