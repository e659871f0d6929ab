/*
 * Counts a fixed number of ticks on the main thread, one every interval milliseconds, calling
 * onTick for each and onFinish after the last. start posts the first tick one interval later, and
 * each tick reposts itself until total is reached. stop removes pending ticks without resetting
 * the count, so a later start resumes from the same tick.
 */
package slim.women.exercise.workout.excercise;

import android.os.Handler;
import android.os.Looper;

public abstract class CountdownTimer {

    private boolean running;
    private boolean finished;
    private int total;
    private int tick;
    private long interval;

    private Handler handler = new Handler(Looper.getMainLooper());

    public CountdownTimer(int total, long interval) {
        this.total = total;
        this.interval = interval;
    }

    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isFinished() {
        return finished;
    }

    public void cancel() {
        stop();
    }
    public abstract void onTick(int tick, int ticksLeft);
    public abstract void onFinish();


    public void start() {
        // running stays true after the last tick, so start does nothing once the timer has
        // finished.
        if (running) {
            return;
        }

        scheduleNextTick();
    }

    public void scheduleNextTick() {
        // With total 0 nothing is posted and onFinish never runs.
        if (tick >= total) {
            return;
        }
        running = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The pre-increment happens first, so total - tick uses the new value: with total
                // 3 the calls are onTick(1,2), onTick(2,1), onTick(3,0), then onFinish.
                onTick(++tick, total - tick);
                if (tick < total) {
                    handler.postDelayed(this, interval);
                } else {
                    finished = true;
                    onFinish();
                }
            }
        }, interval);
    }

}
