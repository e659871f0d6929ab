/*
 * Lets the user enter a body weight after an exercise and posts it, in kilograms, as a sticky
 * event. bindView wires the card's two panels, an input panel and a done panel, and must run
 * before any save, because the panel fields stay null until then. A save checks, parses, converts,
 * validates and rounds the number, then swaps to the done panel.
 */
package slim.women.exercise.workout.excercise.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.PersonalFragment;
import slim.women.exercise.workout.WorkoutApplication;
import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.units.UnitPrefs;
import slim.women.exercise.workout.base.units.Weight;
import slim.women.exercise.workout.dialog.WeightInputDialog;

public class WeightCard extends ExerciseCard {
    /**
     * Input panel, shown until a weight is saved; firstCard and secondCard are always toggled as a
     * pair.
     */
    private View firstCard;
    private View secondCard;

    private void saveWeight(EditText input) {
        Context context = WorkoutApplication.getAppContext();
        String value = input.getText().toString().trim();

        // Whitespace-only input trims to empty and is rejected here with the same alert as
        // unparsable input.
        if (value.length() == 0) {
            Toast.makeText(context, context.getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
            return;
        }

        float weight = 0;
        boolean validInput = true;

        try {
            // Text such as "abc" or "7,5" throws here; the catch turns that into the alert instead
            // of a crash.
            weight = Float.valueOf(value);
        } catch (Throwable t) {
            validInput = false;
        }

        if (!validInput) {
            Toast.makeText(context, context.getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
            return;
        }

        // Non-metric input is taken as pounds and stored in kilograms
        UnitPrefs unitPrefs = UnitPrefs.getInstance();
        if (!unitPrefs.isWeightMetric()) {
            weight = new Weight(weight, Weight.WeightUnit.LB)
                    .convertTo(Weight.WeightUnit.KG).getValue();
        }

        // An out-of-range weight ends the save here and leaves the input panel shown.
        boolean validWeight = WeightInputDialog.isValidWeight(context, weight);
        if (!validWeight) {
            return;
        }

        // Rounded to two decimal places only after the unit conversion, so the kilogram value is
        // what gets rounded, not the typed one.
        weight = AppUtils.roundToScale(weight, 2);
        // Sticky: the weight tracker takes it when it next shows, if it is not open now.
        EventBus.getDefault().postSticky(new PersonalFragment.WeightEvent(weight));
        showDone();
    }

    private void showInput() {
        firstCard.setVisibility(View.VISIBLE);
        secondCard.setVisibility(View.GONE);
    }

    private void showDone() {
        firstCard.setVisibility(View.GONE);
        secondCard.setVisibility(View.VISIBLE);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.exercise_finish_weight_card, parent, false);
    }

    @Override
    public void bindView(View view) {
        final EditText input = view.findViewById(R.id.finish_weight_input);
        View saveView = view.findViewById(R.id.finish_weight_save);
        firstCard = view.findViewById(R.id.weight_card_first);
        secondCard = view.findViewById(R.id.weight_card_second);
        TextView doneWord = view.findViewById(R.id.weight_done_word);
        String done = saveView.getContext().getResources().getString(R.string.common_done);
        doneWord.setText(done.toUpperCase());
        // Each bind starts on the input panel, whatever was shown before.
        showInput();
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWeight(input);
            }
        });
        TextView unitView = view.findViewById(R.id.finish_weight_input_unit);
        UnitPrefs unitPrefs = UnitPrefs.getInstance();
        Weight.WeightUnit weightUnit = unitPrefs.getWeightUnit();
        // The unit label follows the same preference that saveWeight uses to decide whether to
        // convert from pounds.
        unitView.setText(weightUnit.getSymbol());
    }
}
