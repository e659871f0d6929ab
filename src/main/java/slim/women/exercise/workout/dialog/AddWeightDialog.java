/*
 * Adds a dated body-weight entry. The horizontal date picker reports the chosen day through
 * onDateSelected into selectedDate. The OK handler parses the typed number, converts it from
 * pounds to kilograms when the unit preference is not metric, and validates it with
 * WeightInputDialog.isValidWeight. It then rounds it and saves a WeightRecord keyed by the day
 * number of selectedDate. The optional listener is notified only after a successful save, and the
 * dialog then closes.
 */
package slim.women.exercise.workout.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.units.UnitPrefs;
import slim.women.exercise.workout.base.units.Weight;
import slim.women.exercise.workout.bean.WeightRecord;
import slim.women.exercise.workout.datepicker.DateSelectionListener;
import slim.women.exercise.workout.datepicker.HorizontalPicker;
import slim.women.exercise.workout.db.WorkoutDatabase;

public class AddWeightDialog extends BaseDialog implements DateSelectionListener {

    private OnWeightAddedListener listener;
    private HorizontalPicker picker;
    /**
     * Written only by onDateSelected; the OK handler reads it to compute the record's day number.
     */
    private org.joda.time.DateTime selectedDate;
    private TextView unitText;
    private EditText weightInput;

    public AddWeightDialog(Context context, OnWeightAddedListener listener) {
        super(context);
        setContentView(R.layout.add_weight_dialog);
        this.listener = listener;

        picker = findViewById(R.id.date_picker);
        picker.setDays(300);
        picker.setOffset(296);
        picker.setShowToday(false);
        picker.setDateListener(this);
        picker.setUp();
        picker.setDateWithoutAnim(new org.joda.time.DateTime());

        weightInput = findViewById(R.id.add_weight_input);
        findViewById(R.id.add_weight_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.add_weight_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = weightInput.getText().toString().trim();
                if (str.length() == 0) {
                    Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                } else {
                    float weight;
                    try {
                        // Parse failures such as "1.2.3" show the same alert as an empty field and
                        // keep the dialog open.
                        weight = Float.valueOf(str);
                    } catch (NumberFormatException e) {
                        Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The typed value is in whatever unit the preference shows, so a non-metric
                    // entry is turned into kilograms here, before validation and storage.
                    if (!UnitPrefs.getInstance().isWeightMetric()) {
                        weight = new Weight(weight, Weight.WeightUnit.LB).convertTo(Weight.WeightUnit.KG).getValue();
                    }

                    // The check runs on the converted value, so its limits apply to kilograms in
                    // both unit modes; on failure the dialog stays open.
                    if (!WeightInputDialog.isValidWeight(getContext(), weight)) {
                        return;
                    }
                    // Rounding comes after validation, so a value just past a limit is rejected
                    // rather than rounded into range.
                    weight = AppUtils.roundToScale(weight, 2);
                    // day number counted from the epoch
                    long timeInDay = common.util.time.DateUtil.getDayNumber(selectedDate.getMillis());

                    // The picked day is a local midnight, so its number is that date counted from
                    // the epoch, the day index the chart shows.
                    WorkoutDatabase.getInstance().saveWeight(new WeightRecord(weight, timeInDay));

                    // The listener may be null; the save has already happened either way.
                    if (AddWeightDialog.this.listener != null) {
                        AddWeightDialog.this.listener.onAdded();
                    }
                    dismiss();
                }
            }
        });

        unitText = findViewById(R.id.add_weight_unit_str);
        // Shows the symbol of the current weight unit so the user knows which unit the typed
        // number is read in.
        unitText.setText(UnitPrefs.getInstance().getWeightUnit().getSymbol());
    }

    @Override
    public void onDateSelected(org.joda.time.DateTime date) {
        selectedDate = date;
    }

    public interface OnWeightAddedListener {
        void onAdded();
    }
}
