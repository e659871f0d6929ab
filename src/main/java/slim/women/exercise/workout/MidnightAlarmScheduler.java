/*
 * Posts MidnightEvent at each local midnight using a one-shot AlarmManager alarm that starts a
 * service with this action. reschedule cancels the old alarm, arms a new one just past the next
 * midnight and registers the action with ServiceActionManager. It runs from start, from every
 * alarm delivery in handleStart, and on every TimeChangedEvent.
 */
package slim.women.exercise.workout;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.TimeZone;

import common.lib.core.system.event.TimeChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import slim.women.exercise.workout.base.DeviceUtils;
import slim.women.exercise.workout.guard.service.ServiceAction;
import slim.women.exercise.workout.guard.service.ServiceActionManager;

public class MidnightAlarmScheduler extends ServiceAction {

    private final AlarmManager alarmManager;

    /**
     * Subscribes in the constructor, so time changes reach an instance as soon as it exists.
     */
    public MidnightAlarmScheduler() {
        EventBus.getDefault().register(this);
        this.alarmManager = (AlarmManager) WorkoutApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    public String getActionName() {
        return "action_midnight";
    }

    private long millisUntilMidnight() {
        // 86,400,000 ms. Adding the zone's current offset, DST included, turns UTC time into local wall time. At
        // UTC+8 with local time 23:00, this returns 3,600,000. At exactly local midnight it
        // returns a full day.
        long millisInDay = 24 * 60 * 60 * 1000;
        long now = System.currentTimeMillis() + TimeZone.getDefault().getOffset(System.currentTimeMillis());
        return millisInDay - (now % millisInDay);
    }

    private void scheduleAlarm() {
        // One second past midnight: at 23:00 local time this is now + 3,601,000 ms.
        long when = System.currentTimeMillis() + millisUntilMidnight() + 1000;
        PendingIntent pendingIntent = createPendingIntent();
        // Exact timing is used only when DeviceUtils.isAllowed; otherwise set lets the system
        // defer delivery.
        if (DeviceUtils.isAllowed()) {
            alarmManager.setExact(AlarmManager.RTC, when, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC, when, pendingIntent);
        }
    }

    private void reschedule() {
        // The cancel matches the earlier alarm because createPendingIntent rebuilds the same
        // intent with request code 1.
        cancelAlarm();
        scheduleAlarm();
        ServiceActionManager.register(this);
    }

    private void cancelAlarm() {
        PendingIntent pendingIntent = createPendingIntent();
        alarmManager.cancel(pendingIntent);
    }

    @Override
    public void handleStart(Service service, Intent intent) {
        EventBus.getDefault().post(MidnightEvent.instance);
        reschedule();
    }

    public PendingIntent createPendingIntent() {
        Context context = WorkoutApplication.getAppContext();
        Intent intent = buildActionIntent();
        // FLAG_ONE_SHOT lets the intent fire once, which is why handleStart re-arms after each
        // delivery.
        return PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    public void start(Context context) {
        reschedule();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeChanged(TimeChangedEvent event) {
        reschedule();
    }

}
