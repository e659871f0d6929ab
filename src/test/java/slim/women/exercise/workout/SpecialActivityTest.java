/*
 * Checks the abs course screens reached from the Discover tab. A free course lists its actions
 * with titles and counts taken from the same lookups the app uses, opens an info panel that back
 * closes without leaving the screen, and starts the special player at its first action. A locked
 * course shows an unlock dialog as wide as the screen, starts nothing when that dialog is closed,
 * and opens the player on its own list once the reward video is watched. The chosen list is read
 * back through the static SpecialExerciseActivity.getDayId.
 */
package slim.women.exercise.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static slim.women.exercise.workout.Screens.row;
import static slim.women.exercise.workout.Screens.text;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.base.WorkoutDescriptions;
import slim.women.exercise.workout.excercise.special.SpecialExerciseActivity;

@RunWith(FreshAppRunner.class)
public class SpecialActivityTest {

    /** The Discover tab's abs course card at {@code row}, and the course screen it opens. */
    static SpecialActivity openAbsCourse(int row) {
        // Tab 1 is Discover; card 0 opens the beginner abs list and card 1 the core list, as the
        // two tests read them.
        MainActivity main = Screens.tab(1);
        row(main, R.id.abs_recycle_view, row).performClick();
        return AppFlow.follow(main, SpecialActivity.class);
    }

    @Test
    public void courseShowsItsActionsWithCountsAndInfoAndStartsThePlayer() {
        SpecialActivity course = openAbsCourse(0);
        ActionList abs = ActionList.ABS_BEGINNER;
        assertEquals(course.getString(R.string.special_abs_title), text(course, R.id.special_head_title));
        assertEquals(course.getString(R.string.special_abs_desc), text(course, R.id.special_head_desc));
        // Expected titles come from WorkoutDescriptions and expected counts from
        // ActionList.formatCount, so rows are checked against the same lookups rather than fixed
        // strings.
        WorkoutDescriptions descriptions = new WorkoutDescriptions(course);
        View second = row(course, R.id.day_recycler_view, 1);
        assertEquals(descriptions.getSubtitle(abs.getActions()[1].getId()), text(second, R.id.item_title));
        assertEquals(ActionList.formatCount(abs, 1), text(second, R.id.item_action_count));

        second.performClick();
        View info = course.findViewById(R.id.day_action_info);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(descriptions.getSubtitle(abs.getActions()[1].getId()), text(info, R.id.info_action_title));
        // With the info panel open, back only hides the panel and the screen stays open.
        course.onBackPressed();
        assertEquals(View.INVISIBLE, info.getVisibility());
        assertFalse(course.isFinishing());

        course.findViewById(R.id.day_start_btn).performClick();
        SpecialExerciseActivity player = AppFlow.follow(course, SpecialExerciseActivity.class);
        assertEquals(abs.getId(), SpecialExerciseActivity.getDayId());
        // The player's first page is a break that names the next action as the first of seven,
        // "1/7 ".
        assertTrue(text(player.findViewById(R.id.content_view), R.id.break_next_action_title).startsWith("1/7 "));
    }

    @Test
    public void lockedCourseStartsOnlyAfterTheRewardVideo() {
        SpecialActivity core = openAbsCourse(1);
        assertEquals(core.getString(R.string.special_core_title), text(core, R.id.special_head_title));
        core.findViewById(R.id.day_start_btn).performClick();
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock.isShowing());
        // The dialog takes the screen's width, as the code sizes it, so its text has room.
        ShadowLooper.idleMainLooper();
        // The idle above lets the dialog lay out before its width is compared with the screen's.
        assertEquals(core.getWindow().getDecorView().getWidth(), unlock.getWindow().getDecorView().getWidth());
        unlock.findViewById(R.id.myworkout_dialog_close_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(unlock.isShowing());
        // Closing with the close button leaves no started activity.
        assertNull(shadowOf(core).getNextStartedActivity());

        core.findViewById(R.id.day_start_btn).performClick();
        // After the video is watched, the player opens on the CORE list's id.
        ShadowDialog.getLatestDialog().findViewById(R.id.watch_video_btn).performClick();
        AppFlow.follow(core, SpecialExerciseActivity.class);
        assertEquals(ActionList.CORE.getId(), SpecialExerciseActivity.getDayId());
    }
}
