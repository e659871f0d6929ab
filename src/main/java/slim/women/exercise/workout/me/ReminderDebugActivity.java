/*
 * Lets a tester fire each reminder's notification by hand. onCreate ties three rows to
 * DAILY_WORKOUT, DRINK_WATER and MORNING_WARMUP, and a tap passes that type to the shared
 * NotificationHelper.
 */
package slim.women.exercise.workout.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.reminder.notification.NotificationHelper;
import slim.women.exercise.workout.reminder.notification.ReminderType;

/**
 * Debug screen: each button shows its reminder's notification at once, without waiting for the
 * alarm.
 */
public class ReminderDebugActivity extends BaseActivity {

    /**
     * Works from any Context. A context that is not an Activity has no task to join, so the intent
     * gets FLAG_ACTIVITY_NEW_TASK, without which startActivity from such a context throws.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ReminderDebugActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * reminder is final so the anonymous listener can capture it; each row keeps its own type.
     */
    private void bindItem(int viewId, final ReminderType reminder) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context is used for the notification rather than this activity.
                NotificationHelper.getInstance().showReminderNotification(getApplicationContext(), reminder);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_debug);

        bindItem(R.id.debug_item_daily_workout, ReminderType.DAILY_WORKOUT);
        bindItem(R.id.debug_item_drink_water, ReminderType.DRINK_WATER);
        bindItem(R.id.debug_item_morning_warmup, ReminderType.MORNING_WARMUP);
    }
}
