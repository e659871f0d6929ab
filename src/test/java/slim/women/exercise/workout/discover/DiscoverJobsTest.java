/*
 * Tests the Discover tab's entry points and the top-workout flow. clicked presses a view, takes
 * the intent that press started and checks its target class, so callers can read the extras sent.
 * The first test maps each card to its screen and ActionList id. The second plays one action of
 * the yoga top workout, quits, then checks continue and restart. The third builds
 * TopWorkoutActivity from every header and recommend card and checks its title.
 */
package slim.women.exercise.workout.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static slim.women.exercise.workout.Screens.text;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.AppFlow;
import slim.women.exercise.workout.FreshAppRunner;
import slim.women.exercise.workout.MainActivity;
import slim.women.exercise.workout.Screens;
import slim.women.exercise.workout.SpecialActivity;
import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.course.MoreCourseActivity;
import slim.women.exercise.workout.excercise.special.SpecialExerciseActivity;
import slim.women.exercise.workout.excercise.special.SpecialExerciseActivityTest;
import slim.women.exercise.workout.wlibrary.PartActivity;
import slim.women.exercise.workout.wlibrary.WlibraryActivity;
import slim.women.exercise.workout.wlibrary.week.MyWorkoutWeekActivity;

@RunWith(FreshAppRunner.class)
public class DiscoverJobsTest {

    /**
     * Each call removes the intent it reads, so consecutive calls each see the intent from their
     * own click.
     */
    private static Intent clicked(Activity main, View view, Class<?> expected) {
        view.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void discoverTabOpensTopWorkoutsPartsCoursesLibraryAndWeeklyPlan() {
        MainActivity main = Screens.tab(1);
        // The default passed to getIntExtra is SEVEN_MIN's id, so this passes whether the header
        // sends that id or sends no "day" extra.
        assertEquals(ActionList.SEVEN_MIN.getId(), clicked(main, main.findViewById(R.id.discover_header),
                TopWorkoutActivity.class).getIntExtra("day", ActionList.SEVEN_MIN.getId()));
        // Recommend rows map to warm-up, yoga and office in that order, matching the titles list
        // in the last test.
        assertEquals(ActionList.OFFICE.getId(), clicked(main, Screens.row(main, R.id.discover_recommend_workout, 2),
                TopWorkoutActivity.class).getIntExtra("day", 0));
        // The library card reacts on its inner background view, not on the row itself.
        View glute = Screens.row(main, R.id.discover_action_library, 1).findViewById(R.id.discover_action_bg);
        assertEquals(ActionList.GLUTE.getId(), clicked(main, glute, PartActivity.class).getIntExtra("day", 0));
        assertEquals(ActionList.CORE.getId(), clicked(main, Screens.row(main, R.id.abs_recycle_view, 1),
                SpecialActivity.class).getIntExtra("day", 0));
        assertEquals(ActionList.WARMUP.getId(), clicked(main, Screens.row(main, R.id.yoga_recycle_view, 2),
                SpecialActivity.class).getIntExtra("day", 0));
        assertEquals(ActionList.LEG_BEGINNER.getId(), clicked(main, Screens.row(main, R.id.leg_recycle_view, 0),
                SpecialActivity.class).getIntExtra("day", 0));
        clicked(main, main.findViewById(R.id.course_more_btn), MoreCourseActivity.class);
        clicked(main, main.findViewById(R.id.action_more_text), WlibraryActivity.class);
        clicked(main, main.findViewById(R.id.course_myworkout_item_cover), MyWorkoutWeekActivity.class);
    }

    @Test
    public void topWorkoutStartsThenContinuesWhereItWasLeftAndRestartsFromTheFirstAction() {
        MainActivity main = Screens.tab(1);
        Screens.row(main, R.id.discover_recommend_workout, 1).performClick();
        TopWorkoutActivity top = AppFlow.follow(main, TopWorkoutActivity.class);
        ActionList yoga = ActionList.YOGA;
        assertEquals(top.getString(R.string.discover_top_yoga_title), text(top, R.id.special_head_title));
        assertEquals(ActionList.formatCount(yoga, 3), text(Screens.row(top, R.id.day_recycler_view, 3), R.id.item_action_count));
        // Before any progress is saved, the restart button is hidden.
        assertEquals(View.GONE, top.findViewById(R.id.day_restart_btn).getVisibility());

        top.findViewById(R.id.day_start_btn).performClick();
        SpecialExerciseActivity player = AppFlow.follow(top, SpecialExerciseActivity.class);
        // Skipping the break and doing one action leaves the second of 13 actions as the saved
        // position, as the later 2/13 title shows.
        SpecialExerciseActivityTest.skipBreak(player);
        SpecialExerciseActivityTest.doAction();
        player.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isFinishing());
        // Resuming the top screen again makes it show the continue label and the restart button.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(top);
        assertEquals(top.getString(R.string.continue_workout), text(top, R.id.day_start_btn));
        assertEquals(View.VISIBLE, top.findViewById(R.id.day_restart_btn).getVisibility());

        top.findViewById(R.id.day_start_btn).performClick();
        player = AppFlow.follow(top, SpecialExerciseActivity.class);
        assertEquals(yoga.getId(), SpecialExerciseActivity.getDayId());
        // Continue resumes at the second action, and getDayId shows the player runs the yoga list.
        assertTrue(text(player, R.id.break_next_action_title).startsWith("2/13 "));
        top.findViewById(R.id.day_restart_btn).performClick();
        player = AppFlow.follow(top, SpecialExerciseActivity.class);
        // Restart begins again at the first of the 13 actions.
        assertTrue(text(player, R.id.break_next_action_title).startsWith("1/13 "));
    }

    @Test
    public void everyTopWorkoutCardSendsAnIdThatTheTopWorkoutScreenAccepts() {
        MainActivity main = Screens.tab(1);
        int[] titles = {R.string.discover_top_7min_title, R.string.discover_top_warmup_title,
                R.string.discover_top_yoga_title, R.string.discover_top_office_title};
        // Entry 0 is the header and entry i is recommend row i - 1, matching the titles order.
        for (int i = 0; i < titles.length; i++) {
            Intent sent = clicked(main, i == 0 ? main.findViewById(R.id.discover_header)
                    : Screens.row(main, R.id.discover_recommend_workout, i - 1), TopWorkoutActivity.class);
            // Building the activity from the sent intent proves it accepts that id; the title bar
            // confirms which workout it opened.
            TopWorkoutActivity top = Robolectric.buildActivity(TopWorkoutActivity.class, sent).setup().get();
            assertEquals(top.getString(titles[i]), text(top, R.id.title_bar_text));
        }
    }
}
