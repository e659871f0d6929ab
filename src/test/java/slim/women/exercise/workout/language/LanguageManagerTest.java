/*
 * Checks LanguageManager's list of languages, its empty name for ids out of range and its unset
 * saved id on a fresh install. It also checks how a change of language reaches a
 * WeightTrackerActivity that is stopped in the background. The tracker is built from the intent
 * the Me tab started and is held stopped while the language is picked in settings. It already
 * carries the new locale while stopped, and only when it is restarted does it finish and start
 * itself anew.
 */
package slim.women.exercise.workout.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.AppFlow;
import slim.women.exercise.workout.FreshAppRunner;
import slim.women.exercise.workout.MainActivity;
import slim.women.exercise.workout.WorkoutApplication;
import slim.women.exercise.workout.me.SettingActivity;
import slim.women.exercise.workout.weightTracker.WeightTrackerActivity;

@RunWith(FreshAppRunner.class)
public class LanguageManagerTest {

    @Test
    public void languageIdsAreListPositionsAndAChangeReachesTheOpenWeightTracker() {
        MainActivity main = AppFlow.startApp();
        LanguageManager manager = LanguageManager.getInstance();
        CharSequence[] names = manager.getLanguageNames();
        assertEquals(Language.values().length, names.length);
        for (int i = 0; i < names.length; i++) {
            // Each language's toString must begin with "[id = i," for its list position i, so ids
            // and positions are the same number.
            assertTrue(manager.getLanguage(i).toString(), manager.getLanguage(i).toString().startsWith("[id = " + i + ","));
            assertEquals(manager.getLanguage(i).getName(), names[i]);
        }
        // Ids just outside 0 .. length - 1 give an empty name.
        assertEquals("", manager.getLanguageName(-1));
        assertEquals("", manager.getLanguageName(names.length));
        // No language has been saved yet, shown as -1.
        assertEquals(-1, manager.getSavedLanguageId());
        assertEquals(WorkoutApplication.getAppContext(), manager.getContext());

        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.me_weight_tracker).performClick();
        // setup takes the tracker through create, start and resume. Pausing and stopping it leaves
        // it in the background during the change.
        ActivityController<WeightTrackerActivity> screen = Robolectric.buildActivity(
                WeightTrackerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        WeightTrackerActivity tracker = screen.pause().stop().get();
        main.findViewById(R.id.me_unit).performClick();
        SettingActivity settings = AppFlow.follow(main, SettingActivity.class);

        settings.findViewById(R.id.setting_language).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 7, 7);
        // The next assertion expects list position 7 to be German.
        ShadowLooper.idleMainLooper();

        assertEquals(Locale.GERMAN, tracker.getResources().getConfiguration().getLocales().get(0));
        // The stopped tracker already reports German but has not been closed yet.
        assertFalse(tracker.isFinishing());
        // Bringing it back to the front makes it finish and start a fresh WeightTrackerActivity.
        screen.restart().start().resume();
        assertTrue(tracker.isFinishing());
        assertEquals(WeightTrackerActivity.class.getName(),
                shadowOf(tracker).getNextStartedActivity().getComponent().getClassName());
    }
}
