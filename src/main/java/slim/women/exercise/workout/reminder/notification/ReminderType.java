/*
 * Defines the fixed set of reminders as static instances, each with an id, resource ids for the
 * notification and an IntentProvider. The provider builds the activity intent opened when the
 * notification is tapped, and builds it afresh from the application context on every call. The id
 * serves as the registry key, the alarm request code and the key of the stored schedule. The water
 * variants share the same resources and provider and differ only in id.
 */
package slim.women.exercise.workout.reminder.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.MainActivity;
import slim.women.exercise.workout.SpecialActivity;
import slim.women.exercise.workout.WorkoutApplication;
import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.waterReminder.WaterActivity;

public class ReminderType {

    /**
     * Opens MainActivity with argument 0.
     */
    private static final IntentProvider MAIN_INTENT_PROVIDER = new IntentProvider() {
        @Override
        public Intent getIntent() {
            return MainActivity.createIntent(WorkoutApplication.getAppContext(), 0);
        }
    };

    private static final IntentProvider WATER_INTENT_PROVIDER = new IntentProvider() {
        @Override
        public Intent getIntent() {
            Context context = WorkoutApplication.getAppContext();
            Intent intent = new Intent(context, WaterActivity.class);
            intent.putExtra("entry", 0);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK; NotificationHelper later replaces these flags with its own.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        }
    };

    private static final IntentProvider SPECIAL_INTENT_PROVIDER = new IntentProvider() {
        @Override
        public Intent getIntent() {
            // Opens SpecialActivity on the warm-up action list.
            return SpecialActivity.createIntent(WorkoutApplication.getAppContext(), 0, ActionList.WARMUP.getId());
        }
    };

    /**
     * NotificationHelper gives only this instance the workout small icon; all the others get the
     * water icon.
     */
    public static ReminderType DAILY_WORKOUT = new ReminderType(
            1,
            R.string.reminder_title_daily_workout,
            R.string.reminder_desc_daily_workout,
            R.string.reminder_btn_daily_workout,
            R.drawable.reminder_icon_daily_workout,
            R.drawable.reminder_banner_daily_workout,
            1,
            MAIN_INTENT_PROVIDER);


    public static ReminderType DRINK_WATER = new ReminderType(
            2,
            R.string.reminder_title_drink_water,
            R.string.reminder_desc_drink_water,
            R.string.reminder_btn_drink_water,
            R.drawable.reminder_icon_drink_water,
            R.drawable.reminder_banner_drink_water,
            1,
            WATER_INTENT_PROVIDER);

    public static ReminderType MORNING_WARMUP = new ReminderType(
            3,
            R.string.reminder_title_morning_warmup,
            R.string.reminder_desc_morning_warmup,
            R.string.reminder_btn_morning_warmup,
            R.drawable.reminder_icon_morning_warmup,
            R.drawable.reminder_banner_morning_warmup,
            1,
            SPECIAL_INTENT_PROVIDER);

    /**
     * The water variants with ids 9, 10, 11, 12 and 0 have separate ids, so each gets its own
     * alarm and stored schedule while sharing texts, icons and click target.
     */
    public static ReminderType DRINK_WATER_9 = new ReminderType(
            9,
            R.string.reminder_title_drink_water,
            R.string.reminder_desc_drink_water,
            R.string.reminder_btn_drink_water,
            R.drawable.reminder_icon_drink_water,
            R.drawable.reminder_banner_drink_water,
            1,
            WATER_INTENT_PROVIDER);

    public static ReminderType DRINK_WATER_10 = new ReminderType(
            10,
            R.string.reminder_title_drink_water,
            R.string.reminder_desc_drink_water,
            R.string.reminder_btn_drink_water,
            R.drawable.reminder_icon_drink_water,
            R.drawable.reminder_banner_drink_water,
            1,
            WATER_INTENT_PROVIDER);

    public static ReminderType DRINK_WATER_11 = new ReminderType(
            11,
            R.string.reminder_title_drink_water,
            R.string.reminder_desc_drink_water,
            R.string.reminder_btn_drink_water,
            R.drawable.reminder_icon_drink_water,
            R.drawable.reminder_banner_drink_water,
            1,
            WATER_INTENT_PROVIDER);

    public static ReminderType DRINK_WATER_12 = new ReminderType(
            12,
            R.string.reminder_title_drink_water,
            R.string.reminder_desc_drink_water,
            R.string.reminder_btn_drink_water,
            R.drawable.reminder_icon_drink_water,
            R.drawable.reminder_banner_drink_water,
            1,
            WATER_INTENT_PROVIDER);

    /**
     * Id 0 is also what ReminderAlarmReceiver falls back to when an intent has no "id" extra.
     */
    public static ReminderType DRINK_WATER_0 = new ReminderType(
            0,
            R.string.reminder_title_drink_water,
            R.string.reminder_desc_drink_water,
            R.string.reminder_btn_drink_water,
            R.drawable.reminder_icon_drink_water,
            R.drawable.reminder_banner_drink_water,
            1,
            WATER_INTENT_PROVIDER);

    private int mId;
    private int iconRes;
    private int titleRes;
    private int descRes;
    private IntentProvider intentProvider;

    /**
     * Only id, title, description, icon and provider are kept; the getters below return them
     * unchanged.
     */
    public ReminderType(int id, int titleRes, int descRes, int btnRes, int iconRes,
                        int bgRes, int flag, IntentProvider intentProvider) {
        this.mId = id;
        this.titleRes = titleRes;
        this.descRes = descRes;
        this.iconRes = iconRes;
        this.intentProvider = intentProvider;
    }

    public IntentProvider getIntentProvider() {
        return intentProvider;
    }

    public int getDescRes() {
        return descRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getId() {
        return mId;
    }

    public int getTitleRes() {
        return titleRes;
    }

    @Override
    public String toString() {
        // Prints only the id, and this is the form the receiver and scheduler logs show.
        return "[mId: " + mId + "] ";
    }

    /**
     * Called each time a notification is built; it may return null, and NotificationHelper then
     * posts the notification without a click action.
     */
    interface IntentProvider {
        Intent getIntent();
    }
}
