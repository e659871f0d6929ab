/*
 * Edits the water intake target, stored as the int "totalintake" in the "user_pref" shared
 * preferences. The field hint shows the stored target, or 2000 when none is stored. OK parses and
 * range-checks the entry, writes it, and asks WaterSettingActivity to refresh its target text.
 */
package slim.women.exercise.workout.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.waterReminder.WaterSettingActivity;

public class WaterTargetInputDialog extends BaseDialog {
    private EditText inputField;
    /**
     * Static, so every instance shares it, and each construction replaces it with the preferences
     * of its own context.
     */
    public static SharedPreferences prefs;
    public WaterTargetInputDialog(Context context) {
        super(context);
        setContentView(R.layout.water_target_input_dialog);
        prefs = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);


        inputField = findViewById(R.id.water_target_input);

        inputField.setHint(String.valueOf(prefs.getInt("totalintake", 2000)));

        findViewById(R.id.water_target_input_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.water_target_input_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = inputField.getText().toString().trim();
                if (s.length() == 0) {
                    // Empty input returns silently; non-numeric input and out-of-range numbers
                    // both show the same toast and keep the dialog open.
                    return;
                }
                int inputValue;
                try {
                    inputValue = Integer.valueOf(s);
                } catch (NumberFormatException e) {
                    Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Valid targets run from 50 to 8000 inclusive.
                if (inputValue > 8000 || inputValue < 50) {
                    Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                    return;
                }
                // commit() writes synchronously, so the value is stored before updateTargetText
                // runs.
                prefs.edit().putInt("totalintake",Integer.valueOf(s)).commit();
                WaterSettingActivity.updateTargetText();
                dismiss();
            }
        });
    }
}
