/*
 * Debug menu with two buttons: one opens the screen for setting exercise repeat counts and
 * durations, and one opens the reminder notification debug screen.
 */
package slim.women.exercise.workout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.excercise.DebugSetActionTimesActivity;
import slim.women.exercise.workout.me.ReminderDebugActivity;

public class DebugActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_debug);
        bindRepeatDurationButton();
        bindReminderButton();
    }

    /**
     * Passes 0 as the screen's int argument when creating its intent.
     */
    private void bindRepeatDurationButton () {
        findViewById(R.id.set_action_repeatAndDuration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = DebugSetActionTimesActivity.createIntent(getApplicationContext(), 0);
                startActivity(intent);
            }
        });
    }

    /**
     * Uses the target activity's own static start helper rather than building an intent here.
     */
    private void bindReminderButton() {
        findViewById(R.id.see_reminder_notify_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReminderDebugActivity.start(DebugActivity.this);
            }
        });

    }

}
