/*
 * Stand-in for CorePrefs of the app maker's in-house core library, which no registry serves: the
 * library's own SharedPreferences, opened with the context that Analytics.init was given.
 */
package core.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import common.lib.core.Analytics;

public final class CorePrefs {
    private CorePrefs() {
    }

    public static SharedPreferences getPrefs() {
        return Analytics.getContext().getSharedPreferences("core_prefs", Context.MODE_PRIVATE);
    }
}
