/*
 * Hosts the steps screen, setting up the title bar with back and settings actions and loading a
 * banner. On Android 10 and later it asks for the activity recognition permission. When the
 * permission is granted, it reinitialises the step manager, turns on and persists the step
 * notification, and broadcasts a toggle event. A full-screen ad is loaded on creation when the
 * install-age check passes and may be shown when the user leaves with back.
 */
package slim.women.exercise.workout.steps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import exercise.girls.fitness.weightloss.R;

import org.greenrobot.eventbus.EventBus;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.MainActivity;
import slim.women.exercise.workout.StatusBarHelper;
import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.ChannelConfig;
import slim.women.exercise.workout.base.ads.BannerAdLoader;
import slim.women.exercise.workout.base.ads.FullScreenVideoManager;
import slim.women.exercise.workout.steps.event.ToggleEvent;

public class StepActivity extends BaseActivity  {
	/**
	 * Static, so it is shared across instances; cleared when the activity that created it is
	 * destroyed. It is only assigned when isInstalledOverDays(0) holds.
	 */
	public static FullScreenVideoManager fullScreenVideo;
	/**
	 * Remembers the instance this activity created, so onDestroy clears the shared field only
	 * while it still points to that instance and leaves one set by a newer instance alone.
	 */
	private FullScreenVideoManager ownFullScreenVideo;
	public SharedPreferences sharedPreferences;
	private FrameLayout adContainer;

	private void requestActivityPermission() {
		if (androidx.core.content.ContextCompat.checkSelfPermission(
				this,
				"android.permission.ACTIVITY_RECOGNITION")
				!= PackageManager.PERMISSION_GRANTED) {
			Log.d("TAG", "PERMISSION 'ACTIVITY_RECOGNITION' NOT GRANTED");

			// Request code 1 is the one onRequestPermissionsResult handles.
			ActivityCompat.requestPermissions(
					this,
					new String[]{"android.permission.ACTIVITY_RECOGNITION"},
					1);
		} else {
			Log.d("TAG", "PERMISSION 'ACTIVITY_RECOGNITION' GRANTED");
		}
	}

	private void initTitleBar() {
		View arrow = findViewById(R.id.title_bar_arrow);
		TextView title = findViewById(R.id.title_bar_text);
		View setting = findViewById(R.id.title_bar_setting);
		arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		title.setText(R.string.nav_steps);
		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = StepSettingActivity.newIntent(getApplicationContext(), 0);
				startActivity(it);
			}
		});
	}

	/**
	 * Returns the device API level and, as a side effect, triggers the permission request on API
	 * 29 and above.
	 */
	public int getSdkVersion() {
		int sdk_int = 0;
		try {
			sdk_int = Integer.valueOf(Build.VERSION.SDK_INT);
			// activity recognition needs a runtime permission from Android 10 on
			if (sdk_int >= 29) {
				requestActivityPermission();
			}
		} catch (NumberFormatException numberformatexception) {

		}

		return sdk_int;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// When this activity was the only one in its task, the main screen is started so that back
		// does not leave the app.
		if (isTaskRoot()) {
			Intent intent = MainActivity.createIntent(this, 0);
			startActivity(intent);
		}
		// Shown after back handling, and only if an ad manager exists and AppUtils allows it.
		if (fullScreenVideo != null && AppUtils.shouldShowHalfScreen(this)) {
			fullScreenVideo.showAd();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_steps);

		// The permission result writes its flags to this same prefs file.
		sharedPreferences = getSharedPreferences("user_pref", MODE_PRIVATE);

		StatusBarHelper.setStatusBarColor(this, R.color.color_status_purple);

		initTitleBar();
		// Created before the permission request below, whose result callback uses the same
		// instance.
		StepManager.getInstance();
		adContainer = findViewById(R.id.step_ad_container);
		getSdkVersion();
		BannerAdLoader.getInstance().loadBanner(this, adContainer, ChannelConfig.adSlotKeyJ);
		if (AppUtils.isInstalledOverDays(0)) {
			fullScreenVideo = new FullScreenVideoManager(this, ChannelConfig.adSlotKeyK);
			ownFullScreenVideo = fullScreenVideo;
			fullScreenVideo.loadAd();
		}

	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (ownFullScreenVideo != null && fullScreenVideo == ownFullScreenVideo) {
			fullScreenVideo = null;
		}
	}

	@Override
	public void onRequestPermissionsResult(
			int i,
			String[] strings,
			int[] integers) {
		switch (i) {
		case 1:
			// Only a grant acts; a denial or an empty result leaves state unchanged.
			if ((integers.length > 0) && (integers[0] == PackageManager.PERMISSION_GRANTED)) {
				StepManager stepmanager = StepManager.getInstance();
				stepmanager.reinitialize();
				stepmanager.setNotificationEnabled(true);
				// commit writes synchronously, so both flags are stored before the notification
				// starts and the event is posted.
				sharedPreferences.edit().putBoolean("notification_step_switch", true).commit();
				sharedPreferences.edit().putBoolean("step_permission_grant", true).commit();
				stepmanager.startStepNotification();
				// Posts the enabled state to EventBus subscribers.
				EventBus.getDefault().post(ToggleEvent.of(true));
			}
			break;
		default:
			return;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
