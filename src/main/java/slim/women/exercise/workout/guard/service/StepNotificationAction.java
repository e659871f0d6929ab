/*
 * Builds an ongoing notification that shows today's steps against the step target and today's
 * water intake against a stored goal, each with a progress bar and its own tap target. When run
 * through KeepAliveService, handleStart puts the service in the foreground with this notification
 * or takes it down, as decided by the constructor's flag carried in the intent. updateNotification
 * rebuilds the notification outside the service and posts it under the same id 89, so it replaces
 * the foreground copy.
 */
package slim.women.exercise.workout.guard.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.WorkoutApplication;
import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.DeviceUtils;
import slim.women.exercise.workout.steps.StepActivity;
import slim.women.exercise.workout.steps.StepBean;
import slim.women.exercise.workout.steps.StepManager;
import slim.women.exercise.workout.waterReminder.WaterActivity;
import slim.women.exercise.workout.waterReminder.WaterManager;

public class StepNotificationAction extends ServiceAction {

    private final NotificationManager notificationManager;
    /**
     * Sent as "extra_show_or_close"; true starts the foreground notification and false removes it.
     */
    private boolean showNotification;
    private WaterManager waterTracker;

    /**
     * Overwritten on each build, so these hold only the values of the latest build.
     */
    private int waterIntake;
    private int waterGoal;
    private String dateKey;
    private SharedPreferences preferences;

    public StepNotificationAction(boolean show) {
        this.showNotification = show;
        final Context context = WorkoutApplication.getAppContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Holds the water goal and the step and water switches that buildNotification reads.
        preferences = context.getSharedPreferences("user_pref",context.MODE_PRIVATE);
    }

    /**
     * On Oreo and later, creates a low-importance channel whose id is the package name and returns
     * that id; earlier versions get no channel and the empty id.
     */
    public static String createChannel(Context context) {
        String channelId = "";
        if (DeviceUtils.isAtLeastOreo()) {
            channelId = context.getPackageName();
            CharSequence name = "weight loss";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }
        return channelId;
    }

    @Override
    public String getActionName() {
        return "action_step_show_notification";
    }

    @Override
    public Intent buildActionIntent() {
        // The action name is a fixed non-empty constant, so the inherited builder does not return
        // null here.
        Intent intent = super.buildActionIntent();
        intent.putExtra("extra_show_or_close", showNotification);
        return intent;
    }

    @Override
    public void handleStart(Service service, Intent intent) {
        Notification notification = buildNotification();
        // With no current step record there is no notification, and the service's foreground state
        // is left unchanged; a missing extra counts as show.
        if (notification != null) {
            boolean showNotification = intent.getBooleanExtra("extra_show_or_close", true);
            if (showNotification) {
                service.startForeground(89, notification);
            } else {
                service.stopForeground(true);
            }
        }
    }

    public Notification buildNotification() {
        final StepManager stepManager = StepManager.getInstance();
        StepBean record = stepManager.getCurrentRecord();
        // No step record means no notification; both callers treat null as nothing to do.
        if (record == null) {
            return null;
        }

        Context context = WorkoutApplication.getAppContext();
        waterTracker = new WaterManager(context);
        waterGoal = preferences.getInt("totalintake",2000);
        dateKey = AppUtils.getCurrentDate();
        waterIntake = waterTracker.getIntake(dateKey);
        // Integer percent of a goal that defaults to 2000 ml: for example, 1500 ml gives 75, and
        // intake past the goal gives more than 100.
        int waterPercent = waterIntake * 100 / waterGoal;

        int step = record.getSteps();
        int target = stepManager.getStepTarget();
        // Float division followed by truncation: 5 steps of 6000 is 0.08, which casts to 0, and
        // the next check raises that to 1 so that any steps show some progress.
        int percent = (int) (step * 100.f / target);
        if (percent == 0 && step > 0) {
            percent = 1;
        }

        String stepStr = String.valueOf(step);
        String stepSubStr = String.valueOf(target);


        final Resources res = context.getResources();

        final String StepTitle = res.getString(R.string.steps_notification_daily_steps);
        final String WaterTitle = res.getString(R.string.notification_daily_water);

        Intent stepIntent = new Intent(context, StepActivity.class);
        Intent waterReminderIntent = new Intent(context, WaterActivity.class);
        stepIntent.putExtra("entry", 1);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context outside an Activity needs a new task.
            stepIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        PendingIntent stepPendingIntent = PendingIntent.getActivity(context, 1, stepIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Both intents use request code 1 but target different activities, so they are distinct
        // pending intents and FLAG_UPDATE_CURRENT refreshes each one's extras separately.
        PendingIntent waterReminderPendingIntent = PendingIntent.getActivity(context, 1, waterReminderIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = createChannel(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_step_content_new_layout);

        remoteViews.setTextViewText(R.id.line2, stepStr);
        remoteViews.setTextViewText(R.id.water_line2, waterIntake + "ml");
        remoteViews.setProgressBar(R.id.progress_bar, 100, percent, false);
        remoteViews.setTextViewText(R.id.progress_text, percent + "%");
        remoteViews.setOnClickPendingIntent(R.id.notification_step, stepPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.notification_water, waterReminderPendingIntent);
        remoteViews.setProgressBar(R.id.water_progress_bar, 100, waterPercent, false);
        remoteViews.setTextViewText(R.id.water_progress_text, waterPercent + "%");

        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        builder.setSmallIcon(
                        R.drawable.step_notification_small_icon)
                .setTicker(StepTitle);


        // The step switch defaults to off; when it is off, the step row is hidden and the water
        // icon and ticker replace the step ones. The water switch defaults to on.
        if (!(preferences.getBoolean("notification_step_switch", false))) {
            remoteViews.setViewVisibility(R.id.notification_step, View.GONE);
            builder.setSmallIcon(
                            R.drawable.water_notification_small_icon)
                    .setTicker(WaterTitle);
        }
        if (!(preferences.getBoolean("notification_water_switch", true))) {
            remoteViews.setViewVisibility(R.id.notification_water, View.GONE);
        }

        builder.setCustomContentView(remoteViews);
        builder.setShowWhen(false);
        builder.setAutoCancel(false);

        // Alert-once and ongoing, so rebuilding under the same id refreshes the notification
        // without alerting again and keeps it marked as ongoing.
        builder.setOnlyAlertOnce(true).setOngoing(true);
        return builder.build();
    }

    public void updateNotification() {
        final Notification notification = buildNotification();
        if (notification != null) {
            notificationManager.notify(89, notification);
        }
    }
}
