/*
 * Stand-in for the logger of the app maker's in-house libraries, which no registry serves. The app
 * named it Logger, Loger, LogUtil, LogUtils and under an obfuscated name; all its callers now use
 * this one class, which writes to android.util.Log.
 */
package common.util.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
