/*
 * Measures walking time from step events on the main looper. start opens an interval at the first
 * event and re-arms a 5 s idle timer on every event. When 5 s pass with no event, the interval
 * closes with those idle 5 s removed. takeElapsed closes any open interval and returns the total,
 * resetting it to zero.
 */
package slim.women.exercise.workout.steps;

import android.os.Handler;
import android.os.Looper;

public class WalkTimer {
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * -1 means no interval is open.
     */
    private long startMillis = -1;
    private long activeMillis;

    private void accumulate(boolean timeout) {
        if (startMillis != -1) {
            long duration = System.currentTimeMillis() - startMillis;
            if (timeout) {
                duration -= 5000L;
            }
            // Each interval counts at least one second. For example, a lone step times out at 5000
            // ms, minus 5000, which is raised to 1000.
            activeMillis += Math.max(duration, 1000);
            startMillis = -1;
        }
    }

    public long takeElapsed() {
        // This cancels the idle timer so the interval is not closed a second time after being
        // taken.
        handler.removeCallbacksAndMessages(null);
        accumulate(false);
        long dur = activeMillis;
        activeMillis = 0;
        return dur;
    }

    public void start(int todaySteps) {
        if (startMillis == -1) {
            startMillis = System.currentTimeMillis();
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                accumulate(true);
            }
        }, 5 * 1000L); // wait 5 second without step changed
    }
}
