/*
 * Drives the custom workout player through its steps on the main looper's clock, and checks the
 * step numbers, texts and saved progress at each stage. The first test runs part of a course
 * beforehand, so that its saved day progress and today's elapsed time can be compared with the
 * custom workout's own. The second test checks that pausing and an open quit dialog stop the
 * count, and that only the dialog's positive button ends the player. Steps seen here are 1 for a
 * break (ready or rest), 3 for a running action, 4 while paused and 5 once finished.
 */
package slim.women.exercise.workout.wlibrary.excercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static slim.women.exercise.workout.Screens.row;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import common.util.time.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.SortedMap;
import java.util.concurrent.TimeUnit;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.AppFlow;
import slim.women.exercise.workout.FreshAppRunner;
import slim.women.exercise.workout.MainActivity;
import slim.women.exercise.workout.SpecialActivity;
import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.db.dao.ExerciseDao;
import slim.women.exercise.workout.excercise.progress.ProgressManager;
import slim.women.exercise.workout.excercise.special.SpecialExerciseActivity;
import slim.women.exercise.workout.excercise.special.SpecialExerciseActivityTest;
import slim.women.exercise.workout.wlibrary.CustomWorkoutFlow;
import slim.women.exercise.workout.excercise.ProgressCounter;

@RunWith(FreshAppRunner.class)
public class MyWorkoutExerciseActivityTest {

    /**
     * Advances the main looper's clock by s seconds and runs every task that falls due within that
     * time, which is what moves the player's timers.
     */
    private static void seconds(long s) {
        ShadowLooper.idleMainLooper(s, TimeUnit.SECONDS);
    }

    private static String text(MyWorkoutExerciseActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void playsReadyActionRestActionAndFinishThenSavesTheTime() {
        // A course left after two actions keeps its place apart from the custom workout's.
        MainActivity main = CustomWorkoutFlow.discoverTab();
        row(main, R.id.abs_recycle_view, 0).performClick();
        SpecialActivity course = AppFlow.follow(main, SpecialActivity.class);
        course.findViewById(R.id.day_start_btn).performClick();
        // Runs the click's pending work, so that the course's started intent can be taken from its
        // shadow.
        ShadowLooper.idleMainLooper();
        // The course player is built by hand from that intent, so this test can later end its
        // lifecycle itself.
        ActivityController<SpecialExerciseActivity> courseRun = Robolectric.buildActivity(
                SpecialExerciseActivity.class, shadowOf(course).getNextStartedActivity()).setup();
        SpecialExerciseActivity coursePlayer = courseRun.get();
        // Two rounds of skipping the break and then doing the action leave the course's day
        // progress at 2.
        for (int i = 0; i < 2; i++) {
            SpecialExerciseActivityTest.skipBreak(coursePlayer);
            SpecialExerciseActivityTest.doAction();
        }
        coursePlayer.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Today's elapsed time is read only after the course run has been torn down, as the base
        // for the total checked at the end.
        courseRun.pause().stop().destroy();
        assertEquals(2, ProgressManager.getInstance().getDayProgress(ActionList.ABS_BEGINNER.getId()));
        // The record is keyed by day number, so a range from today to today returns just today's
        // entry.
        long today = DateUtil.getDayNumber(System.currentTimeMillis());
        long courseTime = ExerciseDao.queryRange(today, today).get(today).getElapsed();

        MyWorkoutExerciseActivity player = CustomWorkoutFlow.start(CustomWorkoutFlow.preview(main));
        int workout = MyWorkoutExerciseActivity.getDayId();
        // The workout opens on the ready break, and its next action is labelled as the first of
        // two.
        assertEquals(1, MyWorkoutExerciseActivity.getCurrentStep());
        assertEquals(player.getString(R.string.ready_to_go), text(player, R.id.break_title));
        assertTrue(text(player, R.id.break_next_action_title).startsWith("1/2 "));

        // Within 10 seconds the ready break is over and the first action is running.
        seconds(10);
        assertEquals(3, MyWorkoutExerciseActivity.getCurrentStep());
        assertEquals("1/2", text(player, R.id.exercise_progress_text));
        // Both picked abs actions are two-sided, 30 repetitions of two 2 s ticks: 120 s each.
        seconds(122);
        // The 122 seconds are the 120 s action plus a 2 s margin, after which the player sits in
        // the rest break before the second action.
        assertEquals(1, MyWorkoutExerciseActivity.getCurrentStep());
        assertEquals(player.getString(R.string.take_a_rest), text(player, R.id.break_title));
        assertTrue(text(player, R.id.break_next_action_title).startsWith("2/2 "));
        // The custom workout's progress is stored under its day id plus 100, apart from the
        // course's id, and one action is done so far.
        assertEquals(1, ProgressManager.getInstance().getDayProgress(workout + 100));

        player.findViewById(R.id.break_skip).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2/2", text(player, R.id.exercise_progress_text));
        seconds(122);
        // After the second action the player reaches the finish step, and the stored progress
        // returns to 0.
        assertEquals(5, MyWorkoutExerciseActivity.getCurrentStep());
        assertEquals(0, ProgressManager.getInstance().getDayProgress(workout + 100));

        // Idles every looper, not only the main one, so that any work queued elsewhere has run
        // before today's record is read.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        SortedMap<Long, ProgressCounter> days = ExerciseDao.queryRange(today, today);
        // Only the two actions are added: 2 × 120 s = 240 s = 240000 ms on top of the course's
        // time, while the ready and rest breaks add nothing.
        assertEquals(courseTime + 240000L, days.get(today).getElapsed());

        player.findViewById(R.id.finish_back_arrow).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void pauseHoldsTheCountAndQuittingAsksFirst() {
        MyWorkoutExerciseActivity player = CustomWorkoutFlow.start(CustomWorkoutFlow.preview());
        // Skipping the ready break starts the first action, whose count text is taken after 4
        // seconds.
        player.findViewById(R.id.break_skip).performClick();
        ShadowLooper.idleMainLooper();
        seconds(4);
        String counted = text(player, R.id.exercise_title);

        // Pausing moves the player to step 4, and 20 seconds later the count text has not changed.
        player.findViewById(R.id.exercise_pause_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(4, MyWorkoutExerciseActivity.getCurrentStep());
        seconds(20);
        assertEquals(counted, text(player, R.id.exercise_title));
        // Resuming returns the player to step 3, and the count moves again.
        player.findViewById(R.id.pause_resume_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, MyWorkoutExerciseActivity.getCurrentStep());
        seconds(4);
        assertFalse(counted.equals(text(player, R.id.exercise_title)));

        // While the quit dialog is showing, the count holds for 4 seconds.
        player.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        counted = text(player, R.id.exercise_title);
        seconds(4);
        assertEquals(counted, text(player, R.id.exercise_title));
        ((AlertDialog) quit).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(player.isFinishing());

        player.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isFinishing());
    }
}
