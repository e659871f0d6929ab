/*
 * Lazily created singleton that starts, cancels or refreshes the water reminder through
 * ServiceActionManager, gated by switch flags read from the user_pref preferences. init must run
 * before the other methods: it opens the preferences and builds the start and cancel actions, and
 * the other methods dereference them.
 */
package slim.women.exercise.workout.waterReminder;

import android.content.Context;
import android.content.SharedPreferences;

import slim.women.exercise.workout.guard.service.ServiceActionManager;
import slim.women.exercise.workout.guard.service.StepNotificationAction;

public class WaterNotificationManager {

	private static SharedPreferences prefs;
	private StepNotificationAction waterJob;
	private StepNotificationAction cancelJob;

	public static WaterNotificationManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public void init(Context context) {
		prefs = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
		waterJob = new StepNotificationAction(true);
		cancelJob = new StepNotificationAction(false);
	}

	public void scheduleWaterReminder() {
		if (prefs.getBoolean("notification_water_switch", true)) {
			ServiceActionManager.startAction(waterJob);
		}
	}

	public void cancelWaterReminder() {
		ServiceActionManager.startAction(cancelJob);
	}

	public void refreshReminder() {
		// Refreshes when either switch is on; an unset water switch counts as on and an unset step
		// switch as off.
		if (prefs.getBoolean("notification_step_switch", false) || prefs.getBoolean("notification_water_switch", true)) {
			waterJob.updateNotification();
		}
	}

	private WaterNotificationManager() {

	}

	private static final class SingletonHolder {
		private static WaterNotificationManager INSTANCE = new WaterNotificationManager();
	}

}
