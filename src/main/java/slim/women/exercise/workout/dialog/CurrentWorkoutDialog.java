/*
 * Lets the user pick one of three workout plans in a radio group and stores the choice in
 * UserPrefs. The constructor reads the stored plan number and checks the matching button through
 * selectPlan. OK writes the checked button back as a plan number through savePlan, then notifies
 * the listener and closes; Cancel closes without writing. The two helpers are inverse mappings
 * between plan numbers 0, 1, 2 and the three radio button IDs, so a change to one needs the same
 * change in the other.
 */
package slim.women.exercise.workout.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.base.UserPrefs;

public class CurrentWorkoutDialog extends BaseDialog {

    private WorkoutSelectListener listener;

    private RadioGroup planGroup;

    private int selectedPlan;

    public CurrentWorkoutDialog(Context context, WorkoutSelectListener listener) {
        super(context);
        setContentView(R.layout.current_workout_dialog);

        this.listener = listener;

        planGroup = findViewById(R.id.workout_group);
        selectedPlan = UserPrefs.getInstance(context).getCurrentPlan();
        // Must run after planGroup is found, since it checks a button in that group; a stored
        // value outside 0 to 2 leaves no button checked.
        selectPlan();

        planGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });

        findViewById(R.id.add_my_workout_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.add_my_workout_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPlan = planGroup.getCheckedRadioButtonId();
                // The preference is written before the listener runs, so a listener that reads
                // UserPrefs sees the new plan.
                savePlan();
                if (listener != null) {
                    listener.onWorkoutSelected();
                }

                dismiss();
            }
        });
    }

    // plans: 0 easy, 1 advance, 2 custom
    private void savePlan() {
        // With no button checked the ID is -1, which matches no case, and the stored plan stays as
        // it was.
        switch (planGroup.getCheckedRadioButtonId()) {
            case R.id.easy_workout_plan:
                UserPrefs.getInstance(getContext()).setCurrentPlan(0);
                break;
            case R.id.advance_workout_plan:
                UserPrefs.getInstance(getContext()).setCurrentPlan(1);
                break;
            case R.id.custom_workout_plan:
                UserPrefs.getInstance(getContext()).setCurrentPlan(2);
                break;
        }
    }

    private void selectPlan() {
        switch (selectedPlan) {
            case 0:
                planGroup.check(R.id.easy_workout_plan);
                break;
            case 1:
                planGroup.check(R.id.advance_workout_plan);
                break;
            case 2:
                planGroup.check(R.id.custom_workout_plan);
                break;
        }
    }

    public interface WorkoutSelectListener {
        void onWorkoutSelected();
    }
}
