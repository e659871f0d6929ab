/*
 * Posts delayed work to the main thread through a single Handler, bound to the main looper and
 * created on first use.
 */
package slim.women.exercise.workout.base;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {

    private static Handler handler;

    public static void postDelayed(Runnable runnable, long delayMillis) {
        ensureHandler();
        handler.postDelayed(runnable, delayMillis);
    }

    private static void ensureHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }
}
