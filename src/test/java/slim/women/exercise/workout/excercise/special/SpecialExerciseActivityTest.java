/*
 * Walks the special abs course from the home tab through its player to the finish page. Along the
 * way it checks the on-screen step counter, the pause, the rest breaks and the saved day progress.
 * The page shown is read from SpecialExerciseActivity's static getCurrentPageType: the test treats
 * 1 as a break page, 3 as an exercise page and 5 as the finish page. Time only moves when the main
 * looper is idled, so clicks are followed by idle calls.
 */
package slim.women.exercise.workout.excercise.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static slim.women.exercise.workout.Screens.row;
import static slim.women.exercise.workout.Screens.text;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.AppFlow;
import slim.women.exercise.workout.FreshAppRunner;
import slim.women.exercise.workout.MainActivity;
import slim.women.exercise.workout.Screens;
import slim.women.exercise.workout.SpecialActivity;
import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.excercise.progress.ProgressManager;

@RunWith(FreshAppRunner.class)
public class SpecialExerciseActivityTest {

    /** Lets the action on the exercise page run out, as a person doing it would. */
    public static void doAction() {
        // Advances one simulated second at a time while the exercise page is up. It stops after
        // 200 steps so that an action that never ends cannot hang the test.
        for (int s = 0; s < 200 && SpecialExerciseActivity.getCurrentPageType() == 3; s++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    public static void skipBreak(SpecialExerciseActivity player) {
        // Checking for a break page first makes a click at the wrong moment fail here rather than
        // later.
        assertEquals(1, SpecialExerciseActivity.getCurrentPageType());
        player.findViewById(R.id.break_skip).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void courseRunsThroughBreaksActionsAndPauseToItsFinishPage() {
        MainActivity main = Screens.tab(1);
        row(main, R.id.abs_recycle_view, 0).performClick();
        SpecialActivity course = AppFlow.follow(main, SpecialActivity.class);
        course.findViewById(R.id.day_start_btn).performClick();
        SpecialExerciseActivity player = AppFlow.follow(course, SpecialExerciseActivity.class);
        assertEquals(player.getString(R.string.ready_to_go), text(player, R.id.break_title));

        skipBreak(player);
        assertEquals("1/7", text(player, R.id.exercise_progress_text));
        player.findViewById(R.id.exercise_pause_btn).performClick();
        ShadowLooper.idleMainLooper();
        String title = text(player, R.id.exercise_title);
        // Five simulated seconds while paused leave the same action's title on screen, so the
        // player did not move on.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(title, text(player, R.id.exercise_title));
        player.findViewById(R.id.pause_resume_btn).performClick();
        ShadowLooper.idleMainLooper();
        doAction();

        int abs = ActionList.ABS_BEGINNER.getId();
        // One finished action is saved as progress 1 for the abs beginner day.
        assertEquals(1, ProgressManager.getInstance().getDayProgress(abs));
        assertEquals(player.getString(R.string.take_a_rest), text(player, R.id.break_title));
        assertTrue(text(player, R.id.break_next_action_title).startsWith("2/7 "));
        // Covers actions 2 through 7; each starts from the rest break left by the one before.
        for (int i = 1; i < 7; i++) {
            skipBreak(player);
            assertEquals((i + 1) + "/7", text(player, R.id.exercise_progress_text));
            doAction();
        }
        assertEquals(5, SpecialExerciseActivity.getCurrentPageType());
        // Finishing all seven actions sets the day's saved progress back to 0.
        assertEquals(0, ProgressManager.getInstance().getDayProgress(abs));

        // Leaving the finish page closes both the player and the course screen behind it.
        player.findViewById(R.id.finish_back_arrow).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isFinishing());
        assertTrue(course.isFinishing());
    }
}
