/*
 * Builds and posts reminder notifications on the "workout_reminder" channel, which is created on
 * API 26 and above. The class is a singleton held in a nested holder class.
 * showReminderNotification reads a ReminderType's resources and click intent and posts the result
 * under one fixed notification id, so a newer reminder replaces the one still showing.
 */
package slim.women.exercise.workout.reminder.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import exercise.girls.fitness.weightloss.R;

public class NotificationHelper {

    public static final String TAG = "c";
    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes the creation happen exactly once even across threads.
     */
    private static final class SingletonHolder {
        private static NotificationHelper INSTANCE = new NotificationHelper();
    }
    public static NotificationHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The channel id must equal the one passed to NotificationCompat.Builder below, or the
     * notification has no channel on API 26 and above; creating a channel that already exists does
     * not add a second one.
     */
    static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "workout";
            String description = "Workout Reminder";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("workout_reminder", name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    private NotificationHelper() {
    }

    /*
        On API 26 and above the receiver is registered at runtime and the notification channel is created.
     */
    public void registerDynamicReceiver(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(TAG, "api >= 26 registered broadcast dynamically");
            context.registerReceiver(new ReminderAlarmReceiver(), new IntentFilter());
            // The channel is created here for API 26 and above.
            createNotificationChannel(context);
        }
    }

    public void showReminderNotification(final Context context, ReminderType reminder) {
        int iconRes = reminder.getIconRes();
        int titleRes = reminder.getTitleRes();
        int descRes = reminder.getDescRes();

        // The provider may return null; the notification then gets no content intent, and tapping
        // it only dismisses it through auto-cancel.
        Intent clickIntent = reminder.getIntentProvider().getIntent();
        PendingIntent pendingIntent = null;
        if (clickIntent != null) {
            // setFlags replaces any flags the provider set, and the activity starts in a new task
            // that clears the existing one.
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            pendingIntent = PendingIntent.getActivity(context, 0, clickIntent, 0);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "workout_reminder")
                .setSmallIcon(R.drawable.workout_notification_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes))
                .setContentTitle(context.getString(titleRes))
                .setContentText(context.getString(descRes))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true);

        // The check compares references, which works because the registry and the receiver pass
        // the same static instances; every reminder other than the daily workout gets the water
        // small icon.
        if (reminder != ReminderType.DAILY_WORKOUT) {
            mBuilder.setSmallIcon(R.drawable.water_reminder_small_icon);
        }

        if (pendingIntent != null) {
            mBuilder.setContentIntent(pendingIntent);
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Every reminder shares id 88, so posting one replaces any reminder notification still
        // showing.
        notificationManager.notify(88, mBuilder.build());
    }
}
