/*
 * Stand-in for SystemEventMonitor of the app maker's in-house core library, which no registry
 * serves: listens for the clock being set, the date changing and the time zone changing, and posts
 * a TimeChangedEvent on the default EventBus for each.
 */
package common.lib.core.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import common.lib.core.system.event.TimeChangedEvent;

import org.greenrobot.eventbus.EventBus;

public class SystemEventMonitor extends BroadcastReceiver {

    public void start(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.getApplicationContext().registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new TimeChangedEvent());
    }
}
