/*
 * Tracks the most recently created, started or resumed activity. When the whole app returns to the
 * foreground, it opens the splash ad screen on top of that activity. The constructor hooks the
 * object into both the per-activity callbacks and the process-wide lifecycle, so it should be
 * built once, with the application. Each resume rebuilds launchIntent from the current activity.
 * The process ON_START handler then fires that intent once the one-minute cooldown has passed and
 * privacy consent is stored.
 */
package slim.women.exercise.workout.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import slim.women.exercise.workout.WorkoutApplication;
import slim.women.exercise.workout.base.ads.AdSplashActivity;

/**
 * App中Activity的统一管理类，监听了App前后台的切换
 */
public class AppNativeManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    public Activity currentActivity;
    private Intent launchIntent;
    private final WorkoutApplication application;

    public AppNativeManager(WorkoutApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner sends ON_START once, when the first activity of the app starts
        // rather than for each activity, which lets onStart see a return from the background.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d("AppNativeManager", "onActivityCreated: ");
        currentActivity = activity;
        activity.isDestroyed();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d("AppNativeManager", "onActivityPaused");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d("AppNativeManager", "onActivityResumed");
        currentActivity = activity;
        // This is the only place launchIntent is set, so it stays null until some activity has
        // resumed. On a cold start, the first process ON_START comes before any resume, and the
        // null check in onStart skips the splash.
        launchIntent =new Intent(currentActivity, AdSplashActivity.class);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.d("AppNativeManager", "onActivitySaveInstanceState: ");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d("AppNativeManager", "onActivityStarted: ");
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    //Application的整个声明周期处于onStart状态下会调用该方法，从后台切换到前台时，会调用该方法
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.d("AppNativeManager", "onStart");
        Log.d("AppNativeManager", "currentActivity: " + (currentActivity == null));
        Log.d("AppNativeManager", "intent: " + (launchIntent == null));

        if (currentActivity == null) {
            return;
        }
        try {
            if (launchIntent != null && ChannelConfig.isAdCooldownOver(currentActivity) && UserPrefs.getInstance(currentActivity).
                    isAgreePrivacy()) {
                currentActivity.startActivity(launchIntent);
                // Writes the key that isAdCooldownOver reads, which restarts the window. A return
                // 30 seconds later gives 30000, which is not above 60000, so no splash shows.
                UserPrefs.getInstance(currentActivity).setSplashShownTime(System.currentTimeMillis());
            }
        } catch (Exception e) {
        }
    }
}
