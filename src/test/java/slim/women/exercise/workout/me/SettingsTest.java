/*
 * Covers the settings screen and the screens it leads to: picking a language, the about screen
 * with its policy, terms and store links, and the debug tools. openSettings goes through the Me
 * tab's unit row, and choose clicks a row and picks one item of the list dialog it opens. The
 * language test reads the saved preference and the locales of both the LanguageManager context and
 * the settings activity. The about test follows each screen in turn and checks what it loads,
 * stores or posts.
 */
package slim.women.exercise.workout.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.AppFlow;
import slim.women.exercise.workout.DebugActivity;
import slim.women.exercise.workout.FreshAppRunner;
import slim.women.exercise.workout.MainActivity;
import slim.women.exercise.workout.db.PreferenceProvider;
import slim.women.exercise.workout.excercise.DebugSetActionTimesActivity;
import slim.women.exercise.workout.language.LanguageManager;

@RunWith(FreshAppRunner.class)
public class SettingsTest {

    /**
     * Starts the app and moves to the Me tab; the idle lets the pager settle before the unit row
     * is clicked.
     */
    private static SettingActivity openSettings() {
        MainActivity main = AppFlow.startApp();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.me_unit).performClick();
        return AppFlow.follow(main, SettingActivity.class);
    }

    /** Clicks a row of the settings screen and picks an item of the dialog it opens. */
    private static void choose(SettingActivity settings, int rowId, int item) {
        settings.findViewById(rowId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item's position is passed as both position and id, with no view.
        dialog.getListView().performItemClick(null, item, item);
        ShadowLooper.idleMainLooper();
        // A picked item must also close the dialog.
        assertFalse(dialog.isShowing());
    }

    private static String text(SettingActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @Test
    public void languageIsStoredAndAppliedToTheAppsResources() {
        SettingActivity settings = openSettings();
        // No language saved yet, so the row's description is empty.
        assertEquals("", text(settings, R.id.setting_language_spec));

        choose(settings, R.id.setting_language, 3);

        // Position 3 is saved as id 3 under language_selected_id in the global prefs, and its name
        // shows on the row.
        assertEquals(3, PreferenceProvider.getGlobalPrefs().getInt("language_selected_id", -1));
        assertEquals("繁体中文", text(settings, R.id.setting_language_spec));
        // The new locale is applied both to LanguageManager's context and to the settings
        // activity's own resources.
        Context context = LanguageManager.getInstance().getContext();
        assertEquals(Locale.TRADITIONAL_CHINESE, context.getResources().getConfiguration().getLocales().get(0));
        assertEquals(Locale.TRADITIONAL_CHINESE, settings.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void aboutShowsTheVersionAndOpensPolicyTermsStoreAndDebugScreens() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_about_us).performClick();
        AboutUsActivity about = AppFlow.follow(settings, AboutUsActivity.class);
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.about_us_version)).getText().toString());

        about.findViewById(R.id.about_us_policy_btn).performClick();
        PrivacyActivity policy = AppFlow.follow(about, PrivacyActivity.class);
        // The page's WebView is the first child of the container.
        WebView web = (WebView) ((FrameLayout) policy.findViewById(R.id.web_view_container)).getChildAt(0);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(web).getLastLoadedUrl());

        about.findViewById(R.id.about_us_term_btn).performClick();
        UserTermActivity terms = AppFlow.follow(about, UserTermActivity.class);
        web = (WebView) ((FrameLayout) terms.findViewById(R.id.web_view_container)).getChildAt(0);
        assertEquals("file:///android_asset/users_term.html", shadowOf(web).getLastLoadedUrl());

        // Rating starts a market details link for the app's package.
        about.findViewById(R.id.about_us_rate_btn).performClick();
        assertEquals("market://details?id=exercise.girls.fitness.weightloss",
                shadowOf(about).getNextStartedActivity().getDataString());

        about.findViewById(R.id.about_us_debug).performClick();
        DebugActivity debug = AppFlow.follow(about, DebugActivity.class);

        debug.findViewById(R.id.set_action_repeatAndDuration).performClick();
        DebugSetActionTimesActivity times = AppFlow.follow(debug, DebugSetActionTimesActivity.class);
        // The reset choice starts selected. Picking repeat 2 saves 2 under
        // debug_action_repeat_times and closes the screen.
        assertTrue(times.findViewById(R.id.repeat_reset).isSelected());
        times.findViewById(R.id.repeat_2).performClick();
        assertEquals(2, PreferenceProvider.getGlobalPrefs().getInt("debug_action_repeat_times", 0));
        assertTrue(times.isFinishing());

        debug.findViewById(R.id.see_reminder_notify_activity).performClick();
        ReminderDebugActivity reminders = AppFlow.follow(debug, ReminderDebugActivity.class);
        NotificationManager manager = (NotificationManager) reminders.getSystemService(Context.NOTIFICATION_SERVICE);
        reminders.findViewById(R.id.debug_item_daily_workout).performClick();
        // The daily workout reminder shows its title in the notification's title extra.
        assertEquals(reminders.getString(R.string.reminder_title_daily_workout), title(manager));
        // Every reminder shows under one notification id, so the next one takes its place.
        reminders.findViewById(R.id.debug_item_drink_water).performClick();
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals(reminders.getString(R.string.reminder_title_drink_water), title(manager));
    }

    private static String title(NotificationManager manager) {
        // Each reminder check reads only id 88, so a reminder posted under another id would not be
        // seen here.
        return shadowOf(manager).getNotification(88).extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }
}
