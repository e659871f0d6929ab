/*
 * Settings screen for water intake: it shows the daily target, toggles the water reminder and
 * opens the reminder time screen. The target view and preferences sit in static fields, so
 * updateTargetText can be called without an activity reference, but onCreate must assign prefs
 * before the first call.
 */
package slim.women.exercise.workout.waterReminder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import exercise.girls.fitness.weightloss.R;

import org.greenrobot.eventbus.EventBus;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.StatusBarHelper;
import slim.women.exercise.workout.dialog.WaterTargetInputDialog;

public class WaterSettingActivity extends BaseActivity {

	public static TextView targetText;
	public View notificationSwitch;
	public static SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_water_setting);
		targetText = findViewById(R.id.target_data);
		notificationSwitch = findViewById(R.id.setting_item_notification_switch);
		StatusBarHelper.setStatusBarColor(this,R.color.colorBlueDark);

		setupTargetIntake();

		findViewById(R.id.title_bar_arrow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		prefs = getSharedPreferences("user_pref", Context.MODE_PRIVATE);
		updateTargetText();
		setupNotificationSwitch();

		findViewById(R.id.setting_reminder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(WaterSettingActivity.this, WaterReminderSettingActivity.class);
				startActivity(intent);
			}
		});

	}

	private void setupNotificationSwitch() {
		final WaterNotificationManager waterNotificationManager = WaterNotificationManager.getInstance();
		// An unset flag shows the switch as on, the same default WaterNotificationManager uses.
		notificationSwitch.setSelected(prefs.getBoolean("notification_water_switch", true));
		notificationSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean newState = !notificationSwitch.isSelected();
				notificationSwitch.setSelected(newState);

				// commit writes synchronously, so the flag is stored before the manager reads it
				// from the same preferences file.
				prefs.edit().putBoolean("notification_water_switch", newState).commit();

				// Without step permission the choice is only saved and posted as an event, and no
				// reminder is started or stopped.
				if (prefs.getBoolean("step_permission_grant", false)) {
					if (newState) {
						waterNotificationManager.scheduleWaterReminder();
					} else {
						// If the step switch is on, the notification is kept and refreshed rather
						// than cancelled.
						if (prefs.getBoolean("notification_step_switch", false)) {
							waterNotificationManager.refreshReminder();
						} else {
							waterNotificationManager.cancelWaterReminder();
						}
					}
				}
				EventBus.getDefault().post(SwitchEvent.of(newState));
			}
		});
	}

	private void setupTargetIntake() {
		findViewById(R.id.setting_target_intake).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Below KitKat, tapping the row does nothing.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					WaterTargetInputDialog waterTargetInputDialog = new WaterTargetInputDialog(WaterSettingActivity.this);
					waterTargetInputDialog.show();
				}
			}
		});
	}

	public static void updateTargetText() {
		if (targetText == null) {
			return;
		}
		// Falls back to 2000 when no target has been saved.
		targetText.setText(String.valueOf(prefs.getInt("totalintake", 2000)));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(WaterSettingActivity.this);
		// Clears the static view only if it still belongs to this instance, so a newer instance's
		// view is kept.
		if (targetText == findViewById(R.id.target_data)) {
			targetText = null;
		}
	}
}
