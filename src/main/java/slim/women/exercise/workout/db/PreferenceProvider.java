/*
 * Hands out three private SharedPreferences files, each opened by name from the application
 * context, so callers never need a Context of their own.
 */
package slim.women.exercise.workout.db;

import android.content.Context;
import android.content.SharedPreferences;

import slim.women.exercise.workout.WorkoutApplication;

public class PreferenceProvider {

    public static SharedPreferences getGlobalPrefs() {
        return WorkoutApplication.getAppContext().getSharedPreferences("global_sp", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getReminderPrefs() {
        return WorkoutApplication.getAppContext().getSharedPreferences("reminder_sp", Context.MODE_PRIVATE);
    }

    /**
     * Opens a separate file from getGlobalPrefs, so values written through one are not seen
     * through the other.
     */
    public static SharedPreferences getGlobalPrefs1() {
        return WorkoutApplication.getAppContext().getSharedPreferences("global_sp1", Context.MODE_PRIVATE);
    }


}
