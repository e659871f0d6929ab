/*
 * Limits a daily action with a timestamp kept in global preferences. shouldUpload returns true at
 * most once per 24 hours. It stores the current time on the first call ever, which returns false,
 * and whenever it returns true.
 */
package slim.women.exercise.workout.steps;

import android.content.SharedPreferences;

import slim.women.exercise.workout.db.PreferenceProvider;

public class UploadTracker {
    private final SharedPreferences prefs;

    public UploadTracker() {
        prefs = PreferenceProvider.getGlobalPrefs();
    }

    private long getLastUploadMillis() {
        return prefs.getLong("step_count_upload_millis", -1);
    }

    private void setLastUploadMillis(long millis) {
        prefs.edit().putLong("step_count_upload_millis", millis).apply();
    }

    public boolean shouldUpload() {
        long last = getLastUploadMillis();
        if (last == -1) { // do not upload when the first time to start this app
            setLastUploadMillis(System.currentTimeMillis());
            return false;
        }
        // The absolute value means a clock moved back by more than a day also returns true.
        long diff = Math.abs(System.currentTimeMillis() - last);
        if (diff > 24 * 3600 * 1000) {
            setLastUploadMillis(System.currentTimeMillis());
            return true;
        }
        return false;
    }
}
