/*
 * Process entry point: stores the application context for static access, then sets up the
 * database, language, reminders and analytics pre-initialisation on each launch. The ad SDK,
 * analytics init, step and water modules, the midnight alarm and the native manager wait for
 * initAfterPrivacyAgreed, which onCreate runs only when agreement is already stored.
 */
package slim.women.exercise.workout;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.umeng.commonsdk.UMConfigure;

import common.lib.core.Analytics;
import common.lib.core.system.SystemEventMonitor;

import slim.women.exercise.workout.base.AppNativeManager;
import slim.women.exercise.workout.base.ChannelConfig;
import slim.women.exercise.workout.base.DeviceUtils;
import slim.women.exercise.workout.base.ads.AdSdkHolder;
import slim.women.exercise.workout.base.UserPrefs;
import slim.women.exercise.workout.db.WorkoutDatabase;
import slim.women.exercise.workout.language.LanguageManager;
import slim.women.exercise.workout.reminder.notification.NotificationHelper;
import slim.women.exercise.workout.reminder.notification.ReminderScheduler;
import slim.women.exercise.workout.steps.StepManager;
import slim.women.exercise.workout.waterReminder.WaterNotificationManager;

public class WorkoutApplication extends MultiDexApplication {

    /**
     * Null until onCreate sets it; getAppContext callers must run after that.
     */
    private static Context appContext;

    /**
     * From Android 9, WebView needs a separate data directory per process, so the suffix is the
     * process name.
     */
    public static void initWebViewSuffix(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){//android9或更高的版本
            WebView.setDataDirectorySuffix(Application.getProcessName());
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Step and water features start only when DeviceUtils.isAllowed. On SDK below 29, step
     * notifications are turned on once: only if the first-enable flag is unset and the SDK is 25,
     * 27 or 28, after which the flag stays set.
     */
    public static void initModules() {
        new SystemEventMonitor().start(appContext);
        if (DeviceUtils.isAllowed()) {
            StepManager.getInstance().initialize(appContext);
            WaterNotificationManager.getInstance().init(appContext);
            if (Build.VERSION.SDK_INT < 29) {
                StepManager.getInstance().isNotificationEnabled();
                if (!StepManager.getInstance().isFirstNotificationEnabled()) {
                    if (Build.VERSION.SDK_INT >= 27 || Build.VERSION.SDK_INT == 25) {
                        StepManager.getInstance().setNotificationEnabled(true);
                        StepManager.getInstance().setFirstNotificationEnabled(true);
                    }
                }
            }
        }
        // Builds a new scheduler on each call, and each one subscribes to EventBus in its
        // constructor.
        new MidnightAlarmScheduler().start(appContext);
    }

    private void initAnalytics() {
        Analytics.init(appContext, false);
    }

    public void initNativeManager() {
        new AppNativeManager(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, since the initialisers below and getAppContext callers read it.
        appContext = getApplicationContext();

        // The channel is written on every launch and read back for the analytics calls.
        UserPrefs.getInstance(appContext).setUserFrom(ChannelConfig.xiaomiChannel);
        String userFrom = UserPrefs.getInstance(appContext).getUserFrom();

        initWebViewSuffix();
        initAnalytics();

        WorkoutDatabase.init(this);
        LanguageManager.getInstance().init(appContext);
        NotificationHelper.getInstance().registerDynamicReceiver(getAppContext());
        ReminderScheduler.getInstance().cancelAll();
        ReminderScheduler.getInstance().rescheduleAll();

        UMConfigure.setLogEnabled(false);
        // Only preInit runs before consent; UMConfigure.init waits for initAfterPrivacyAgreed.
        UMConfigure.preInit(getApplicationContext(), ChannelConfig.adSlotKeyL, userFrom);
        if (UserPrefs.getInstance(this).isAgreePrivacy()) {
            initAfterPrivacyAgreed();
        }
    }

    /**
     * What waits on the privacy agreement: run at start once it is stored, and by the splash when
     * the user agrees.
     */
    public void initAfterPrivacyAgreed() {
        String userFrom = UserPrefs.getInstance(appContext).getUserFrom();
        UMConfigure.init(getApplicationContext(), ChannelConfig.adSlotKeyL, userFrom, UMConfigure.DEVICE_TYPE_PHONE, "");
        // Each call builds new AdSdkHolder, scheduler and native-manager objects, so calling this
        // twice repeats all of this setup.
        new AdSdkHolder().init(this);
        initModules();
        initNativeManager();
    }

}
