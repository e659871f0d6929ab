/*
 * Runs a started, unbound service that hands each start intent to a ServiceActionManager, which
 * runs and removes the ServiceAction registered under that intent's action.
 */
package slim.women.exercise.workout.guard.service;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class KeepAliveService extends Service {

    private ServiceActionManager actionManager;

    /**
     * Puts the given int under the "entry" extra; ServiceAction always passes 4.
     */
    public static Intent createIntent(Context context, int action) {
        Intent intent = new Intent(context, KeepAliveService.class);
        intent.putExtra("entry", action);
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        actionManager = new ServiceActionManager();
    }

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (actionManager != null) {
            actionManager.dispatch(this, intent);
        }
        // START_STICKY lets the system recreate the service after killing it and call
        // onStartCommand with a null intent, which dispatch ignores.
        return START_STICKY;
    }

}
