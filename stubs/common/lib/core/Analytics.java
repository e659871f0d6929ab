/*
 * Stand-in for Analytics of the app maker's in-house core library (common.lib.core), which no
 * registry serves. init is where the library gets the application context; the stand-in keeps it
 * for the other parts of the library (CorePrefs) and sends no analytics anywhere.
 */
package common.lib.core;

import android.content.Context;

public final class Analytics {
    private static Context appContext;
    private static boolean debug;

    private Analytics() {
    }

    public static void init(Context context, boolean debugMode) {
        appContext = context.getApplicationContext();
        debug = debugMode;
    }

    /** The application context given to init, or null before it. */
    public static Context getContext() {
        return appContext;
    }

    public static boolean isDebug() {
        return debug;
    }
}
