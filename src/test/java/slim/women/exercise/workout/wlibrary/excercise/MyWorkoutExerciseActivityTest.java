package slim.women.exercise.workout.wlibrary.excercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import common.util.time.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.SortedMap;
import java.util.concurrent.TimeUnit;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.FreshAppRunner;
import slim.women.exercise.workout.db.dao.ExerciseDao;
import slim.women.exercise.workout.excercise.progress.ProgressManager;
import slim.women.exercise.workout.wlibrary.CustomWorkoutFlow;
import slim.women.exercise.workout.excercise.ProgressCounter;

@RunWith(FreshAppRunner.class)
public class MyWorkoutExerciseActivityTest {

    private static void seconds(long s) {
        ShadowLooper.idleMainLooper(s, TimeUnit.SECONDS);
    }

    private static String text(MyWorkoutExerciseActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void playsReadyActionRestActionAndFinishThenSavesTheTime() {
        MyWorkoutExerciseActivity player = CustomWorkoutFlow.start(CustomWorkoutFlow.preview());
        int workout = MyWorkoutExerciseActivity.getDayId();
        assertEquals(1, MyWorkoutExerciseActivity.getCurrentStep());
        assertEquals(player.getString(R.string.ready_to_go), text(player, R.id.break_title));
        assertTrue(text(player, R.id.break_next_action_title).startsWith("1/2 "));

        seconds(10);
        assertEquals(3, MyWorkoutExerciseActivity.getCurrentStep());
        assertEquals("1/2", text(player, R.id.exercise_progress_text));
        // Both picked abs actions are two-sided, 30 repetitions of two 2 s ticks: 120 s each.
        seconds(122);
        assertEquals(1, MyWorkoutExerciseActivity.getCurrentStep());
        assertEquals(player.getString(R.string.take_a_rest), text(player, R.id.break_title));
        assertTrue(text(player, R.id.break_next_action_title).startsWith("2/2 "));
        assertEquals(1, ProgressManager.getInstance().getDayProgress(workout + 100));

        player.findViewById(R.id.break_skip).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2/2", text(player, R.id.exercise_progress_text));
        seconds(122);
        assertEquals(5, MyWorkoutExerciseActivity.getCurrentStep());
        assertEquals(0, ProgressManager.getInstance().getDayProgress(workout + 100));

        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        long today = DateUtil.getDayNumber(System.currentTimeMillis());
        SortedMap<Long, ProgressCounter> days = ExerciseDao.queryRange(today, today);
        assertEquals(240000L, days.get(today).getElapsed());

        player.findViewById(R.id.finish_back_arrow).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void pauseHoldsTheCountAndQuittingAsksFirst() {
        MyWorkoutExerciseActivity player = CustomWorkoutFlow.start(CustomWorkoutFlow.preview());
        player.findViewById(R.id.break_skip).performClick();
        ShadowLooper.idleMainLooper();
        seconds(4);
        String counted = text(player, R.id.exercise_title);

        player.findViewById(R.id.exercise_pause_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(4, MyWorkoutExerciseActivity.getCurrentStep());
        seconds(20);
        assertEquals(counted, text(player, R.id.exercise_title));
        player.findViewById(R.id.pause_resume_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, MyWorkoutExerciseActivity.getCurrentStep());
        seconds(4);
        assertFalse(counted.equals(text(player, R.id.exercise_title)));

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
