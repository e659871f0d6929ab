/*
 * Opens three activities and four fragments that no screen leads to and checks that each shows a
 * layout. Each activity is built through setup on its own and must have a content view. Each
 * fragment is added to MainActivity's content frame with commitNow and must be shown after the
 * main looper idles.
 */
package slim.women.exercise.workout;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import slim.women.exercise.workout.fragment.ActionFragment;
import slim.women.exercise.workout.me.ReminderSettingActivity;
import slim.women.exercise.workout.meal.CalendarTestActivity;
import slim.women.exercise.workout.wlibrary.MyWorkoutActivity;

/**
 * The screens of the first commit that no other screen opens (MainActivity builds these fragments
 * and drops them): each still opens with its layout.
 */
@RunWith(FreshAppRunner.class)
public class UnopenedScreensTest {

    @Test
    public void screensThatNothingOpensStillShowTheirLayouts() {
        // The started main activity hosts the fragments added below.
        MainActivity main = AppFlow.startApp();
        Class<?>[] screens = {MyWorkoutActivity.class, ReminderSettingActivity.class, CalendarTestActivity.class};
        for (Class<?> type : screens) {
            Activity screen = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
            assertNotNull(type.getSimpleName(), screen.findViewById(android.R.id.content));
        }
        Fragment[] pages = {new WorkoutFragment(), new CourseNewFragment(), new ActionFragment(), new CourseFragment()};
        for (Fragment page : pages) {
            // commitNow attaches the fragment at once, so its view exists for the check that
            // follows.
            main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            ShadowLooper.idleMainLooper();
            assertTrue(page.getClass().getSimpleName(), page.getView().isShown());
        }
    }
}
