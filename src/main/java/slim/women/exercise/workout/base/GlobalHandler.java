/*
 * Runs posted Runnables in order on one background HandlerThread, which is started lazily on the
 * first post. Every post goes through ensureHandler so the thread and its Looper exist first.
 */
package slim.women.exercise.workout.base;

import android.os.Handler;
import android.os.HandlerThread;

public class GlobalHandler {

    private static Handler handler ;

    private static HandlerThread handlerThread = new HandlerThread("global_handler_thread");

    public static void post(Runnable r) {
        postDelayed(r, 0);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        ensureHandler();
        handler.postDelayed(r, delayMillis);
    }

    public static void ensureHandler() {
        if (handler == null) {
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }
}
