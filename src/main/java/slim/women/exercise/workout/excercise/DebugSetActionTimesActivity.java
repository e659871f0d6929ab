/*
 * Debug screen that stores an action repeat count in the global preferences under
 * debug_action_repeat_times. Each option view is bound to one value. On open, the option that
 * matches the stored value is marked selected. Tapping an option saves its value, moves the
 * selection to it and closes the screen.
 */
package slim.women.exercise.workout.excercise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.db.PreferenceProvider;

public class DebugSetActionTimesActivity extends BaseActivity {
    private SharedPreferences prefs;
    private View repeat1View;
    private View repeat2View;
    private View repeat5View;
    private View repeatResetView;
    private View finishView;
    private View[] repeatViews;
    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, as Android requires in that
     * case.
     */
    public static Intent createIntent(Context context, int entry) {
        Intent intent = new Intent(context, DebugSetActionTimesActivity.class);
        intent.putExtra("entry", entry);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
    /**
     * Relies on repeatViews, so it can only run after onCreate has filled that array.
     */
    private void clearSelection(){
        for (View view :repeatViews) {
            view.setSelected(false);
        }
    }
    private void bindRepeatOption(final View optionView, final int repeatValue) {
        // With nothing stored, the default 0 matches, so the reset option shows as selected.
        if (repeatValue == prefs.getInt("debug_action_repeat_times", 0)) {
            optionView.setSelected(true);
        } else {
            optionView.setSelected(false);
        }
        optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // apply writes to disk asynchronously, but the in-memory preferences hold the new
                // value at once.
                prefs.edit().putInt("debug_action_repeat_times", repeatValue).apply();
                clearSelection();
                optionView.setSelected(true);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_repeat_times);
        prefs = PreferenceProvider.getGlobalPrefs();

        repeat1View = findViewById(R.id.repeat_1);
        repeat2View = findViewById(R.id.repeat_2);
        repeat5View = findViewById(R.id.repeat_5);
        repeatResetView = findViewById(R.id.repeat_reset);
        finishView = findViewById(R.id.go_finish_directly);

        // Every bound option has to be in this array, or clearSelection would leave it
        // highlighted.
        repeatViews = new View[]{repeat1View,repeat2View,repeat5View,repeatResetView,finishView};

        // 0 resets the repeat count, -1 jumps straight to the finish page
        bindRepeatOption(repeat1View, 1);
        bindRepeatOption(repeat2View, 2);
        bindRepeatOption(repeat5View, 5);
        bindRepeatOption(repeatResetView, 0);
        bindRepeatOption(finishView, -1);



    }
}
