/*
 * Drives the day screen of the 30-day plans through the app's own screens, from the home card down
 * to the player, and checks what the screen shows and where it leads. The first test opens
 * beginner day 1 with stored progress, reads its rows, opens one action's info panel with its
 * translation tip and video, then starts and restarts the workout. The second sets the day index
 * to 3 and checks that day 5 is held back by dialogs, while day 4 is a rest screen whose button
 * moves the index on. The third checks that an advanced day reaches its player only through the
 * reward-video dialog.
 */
package slim.women.exercise.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.action.WorkoutAction;
import slim.women.exercise.workout.db.PreferenceProvider;
import slim.women.exercise.workout.excercise.Activity.ExerciseActivity;
import slim.women.exercise.workout.excercise.Activity.ExerciseProActivity;
import slim.women.exercise.workout.excercise.progress.AdvanceProgressManager;
import slim.women.exercise.workout.excercise.progress.ProgressManager;
import slim.women.exercise.workout.home.WorkoutPlanActivity;

@RunWith(FreshAppRunner.class)
public class DayActivityTest {

    /**
     * Reads the text of the TextView with this id inside root; a missing id fails the test with a
     * NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void dayShowsItsActionsWithTheirInfoAndVideoAndStartsContinuesOrRestartsTheWorkout() throws Exception {
        // An empty file under the music's name is enough for the player to treat the background
        // track as already on the device.
        PlanSteps.musicOnDevice();
        // Stored progress of 2 on day 1 makes the start button read continue_workout, and a
        // continue must leave it unchanged.
        ProgressManager.getInstance().setDayProgress(1, 2);
        // Marks the WebView system feature present on the shadow package manager before the video
        // button is pressed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_WEBVIEW, true);
        MainActivity main = AppFlow.startApp();
        DayActivity day = PlanSteps.openDay(PlanSteps.openPlan(main, 0), 1, DayActivity.class);
        RecyclerView actions = day.findViewById(R.id.day_recycler_view);
        // Beginner day 1 lists seven actions: row 0 counts repetitions (x10) and row 4 counts
        // seconds (30s).
        assertEquals(7, actions.getAdapter().getItemCount());
        View first = PlanSteps.row(actions, 0);
        assertEquals("x10", text(first, R.id.item_action_count));
        assertEquals("30s", text(PlanSteps.row(actions, 4), R.id.item_action_count));

        // Clicking a row fills the shared info panel from that row's action; for the first row
        // that is ACTION_3, as the description, muscle image and video id below show.
        first.performClick();
        View info = day.findViewById(R.id.day_action_info);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(text(first, R.id.item_title), text(info, R.id.info_action_title));
        assertFalse(text(info, R.id.info_action_desc).isEmpty());
        // The description must really be on screen, not only set on a hidden view.
        assertTrue(info.findViewById(R.id.info_action_desc).getGlobalVisibleRect(new Rect()));
        assertEquals(R.drawable.muscle_3,
                shadowOf(((ImageView) info.findViewById(R.id.info_action_muscle)).getDrawable()).getCreatedFromResId());
        // The translate button shows a tip dialog and leaves the description as ACTION_3's own
        // string.
        info.findViewById(R.id.info_action_translate_btn).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.disable_tip_dialog_btn));
        assertEquals(day.getString(WorkoutAction.ACTION_3.getDescRes()), text(info, R.id.info_action_desc));
        info.findViewById(R.id.info_action_video_btn).performClick();
        ViewGroup content = day.findViewById(android.R.id.content);
        // The video's WebView is taken as the last child added to the activity's content frame.
        WebView video = (WebView) content.getChildAt(content.getChildCount() - 1);
        assertTrue(shadowOf(video).getLastLoadedUrl().contains(WorkoutAction.ACTION_3.getVideoId()));
        // The title bar's arrow hides the panel and takes the WebView out of the content frame
        // again.
        day.findViewById(R.id.title_bar_arrow).performClick();
        assertEquals(View.INVISIBLE, info.getVisibility());
        assertNotEquals(video, content.getChildAt(content.getChildCount() - 1));

        assertEquals(day.getString(R.string.continue_workout), text(day.getWindow().getDecorView(), R.id.day_start_btn));
        // Continue opens the player on day 1 and keeps the stored progress at 2.
        day.findViewById(R.id.day_start_btn).performClick();
        ExerciseActivity player = AppFlow.follow(day, ExerciseActivity.class);
        assertEquals(1, player.getIntent().getIntExtra("day_id", -1));
        assertEquals(2, ProgressManager.getInstance().getDayProgress(1));
        // Restart also opens the player but resets day 1's progress to 0.
        day.findViewById(R.id.day_restart_btn).performClick();
        AppFlow.follow(day, ExerciseActivity.class);
        assertEquals(0, ProgressManager.getInstance().getDayProgress(1));
    }

    @Test
    public void daysBeyondTheNextAreLockedAndTheNextRestDayMovesThePlanOn() {
        ProgressManager progress = ProgressManager.getInstance();
        // With the day index at 3, day 5 opens locked and day 4 opens as a rest screen.
        progress.setDayIndex(3);
        MainActivity main = AppFlow.startApp();
        WorkoutPlanActivity plan = PlanSteps.openPlan(main, 0);

        // Opening day 5 shows a lock dialog at once, and its button closes it.
        DayActivity locked = PlanSteps.openDay(plan, 5, DayActivity.class);
        Dialog lockedDialog = ShadowDialog.getLatestDialog();
        assertTrue(lockedDialog.isShowing());
        lockedDialog.findViewById(R.id.disable_tip_dialog_btn).performClick();
        assertFalse(lockedDialog.isShowing());
        // Start on the locked day shows a new dialog instead of the player; idling lets any
        // pending start run, and none is recorded.
        locked.findViewById(R.id.day_start_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotEquals(lockedDialog, ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(locked).getNextStartedActivity());

        // Day 4 has no action list, and opening it stores a nonzero rest_start_millis.
        DayActivity rest = PlanSteps.openDay(plan, 4, DayActivity.class);
        assertNull(rest.findViewById(R.id.day_recycler_view));
        assertNotEquals(0, PreferenceProvider.getGlobalPrefs().getLong("rest_start_millis", 0));
        // Continue on the rest screen finishes it and raises the day index from 3 to 4.
        rest.findViewById(R.id.rest_continue_btn).performClick();
        assertTrue(rest.isFinishing());
        assertEquals(4, progress.getDayIndex());
    }

    @Test
    public void advancedDayStartsAfterTheRewardVideoUnlocksIt() throws Exception {
        PlanSteps.musicOnDevice();
        MainActivity main = AppFlow.startApp();
        // Page 1 of the home banner is the advanced plan, whose day 1 opens DayProActivity with
        // x12 for the first action and 60s for the sixth.
        DayProActivity day = PlanSteps.openDay(PlanSteps.openPlan(main, 1), 1, DayProActivity.class);
        RecyclerView actions = day.findViewById(R.id.day_recycler_view);
        assertEquals("x12", text(PlanSteps.row(actions, 0), R.id.item_action_count));
        assertEquals("60s", text(PlanSteps.row(actions, 5), R.id.item_action_count));

        // Start shows the unlock dialog; without watching, idling starts nothing.
        day.findViewById(R.id.day_start_btn).performClick();
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock.isShowing());
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(day).getNextStartedActivity());
        // Watching the video closes the dialog and opens the pro player for day 1.
        unlock.findViewById(R.id.watch_video_btn).performClick();
        ExerciseProActivity player = AppFlow.follow(day, ExerciseProActivity.class);
        assertEquals(1, player.getIntent().getIntExtra("day_id", -1));
        assertFalse(unlock.isShowing());

        // A second start reaches the player again, and starting leaves the advanced day index at
        // 0.
        day.findViewById(R.id.day_start_btn).performClick();
        AppFlow.follow(day, ExerciseProActivity.class);
        assertEquals(0, AdvanceProgressManager.getInstance().getAdvanceDayIndex());
    }
}
