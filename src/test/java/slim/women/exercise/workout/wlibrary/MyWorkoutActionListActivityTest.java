/*
 * Robolectric tests for picking the actions of a custom workout and for starting it. Each pick or
 * amount change goes straight to the WorkoutActionDao rows for that workout and body part. The
 * tests read those rows back alongside the screen. They also check the part list's picked counts,
 * the read-only preview, and the amount steps and bounds. The last test covers when the preview's
 * start button looks locked and when it asks for premium. That depends on the
 * "first_install_millis" preference and the "isPremiumUser" flag.
 */
package slim.women.exercise.workout.wlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static slim.women.exercise.workout.wlibrary.CustomWorkoutFlow.row;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.AppFlow;
import slim.women.exercise.workout.FreshAppRunner;
import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.db.PreferenceProvider;
import slim.women.exercise.workout.db.dao.WorkoutActionDao;
import slim.women.exercise.workout.db.dao.WorkoutDao;
import slim.women.exercise.workout.dialog.PremiumGuideDialog;
import slim.women.exercise.workout.wlibrary.excercise.MyWorkoutExerciseActivity;
import slim.women.exercise.workout.wlibrary.week.MyWorkoutWeekActivity;

@RunWith(FreshAppRunner.class)
public class MyWorkoutActionListActivityTest {

    /**
     * The abs part id, used as the part key in the DAO queries.
     */
    private static final int ABS = ActionList.ABS.getId();

    /**
     * The picker shows the count as "x 40" and the preview as "x40".
     */
    private static String count(View row) {
        return ((TextView) row.findViewById(R.id.item_action_count)).getText().toString();
    }

    /**
     * Returns 0 when no row exists, that is, when the action is not picked. Otherwise it returns
     * the first row's total.
     */
    private static int saved(int workoutId, int actionId) {
        List<ProgressCounter> rows = WorkoutActionDao.queryActions(workoutId, ABS, actionId);
        return rows.isEmpty() ? 0 : rows.get(0).getTotal();
    }

    /** The abs actions of a new workout, in the picker. */
    private static MyWorkoutActionListActivity absPicker() {
        MyWorkoutWeekActivity week = CustomWorkoutFlow.openWeek();
        CustomWorkoutFlow.create(week, "Morning");
        // With the workout still empty, row 1 leads to the part list. Row 0 of that list is abs.
        row(week, R.id.my_workout_recyclerview, 1).performClick();
        MyWorkoutSelectActivity select = AppFlow.follow(week, MyWorkoutSelectActivity.class);
        row(select, R.id.library_list, 0).performClick();
        return AppFlow.follow(select, MyWorkoutActionListActivity.class);
    }

    @Test
    public void pickedActionsAreSavedPerPartAndThePreviewStartsThem() {
        MyWorkoutWeekActivity week = CustomWorkoutFlow.openWeek();
        CustomWorkoutFlow.create(week, "Morning");
        // The only workout in the store is the one just created.
        int id = WorkoutDao.queryAll().get(0).getId();
        row(week, R.id.my_workout_recyclerview, 1).performClick();
        // The part list is built through a controller rather than followed, so the test can pause
        // and resume it later.
        Intent toSelect = shadowOf(week).getNextStartedActivity();
        ActivityController<MyWorkoutSelectActivity> selectScreen =
                Robolectric.buildActivity(MyWorkoutSelectActivity.class, toSelect).setup();
        MyWorkoutSelectActivity select = selectScreen.get();
        assertEquals(8, ((RecyclerView) select.findViewById(R.id.library_list)).getAdapter().getItemCount());

        row(select, R.id.library_list, 0).performClick();
        MyWorkoutActionListActivity abs = AppFlow.follow(select, MyWorkoutActionListActivity.class);
        assertEquals(select.getString(R.string.library_abs),
                ((TextView) abs.findViewById(R.id.title_bar_text)).getText().toString());
        View first = row(abs, R.id.library_list, 0);
        // Picking the first action saves its default of 30, and one add makes it 40. The third
        // action (index 2) is then picked at its default.
        first.findViewById(R.id.item_action_selector).performClick();
        first.findViewById(R.id.item_action_add).performClick();
        row(abs, R.id.library_list, 2).findViewById(R.id.item_action_selector).performClick();
        assertEquals("x 40", count(first));

        // Rows come back in pick order. getDone holds the action id and getTotal the amount.
        List<ProgressCounter> rows = WorkoutActionDao.queryByWorkout(id);
        assertEquals(2, rows.size());
        assertEquals(ActionList.ABS.getActions()[0].getId(), rows.get(0).getDone());
        assertEquals(40, rows.get(0).getTotal());
        assertEquals(2, (int) WorkoutActionDao.countActions(id, ABS));
        assertEquals(ActionList.ABS.getActions()[2].getId(), rows.get(1).getDone());

        // Pausing and resuming the part list, as returning to it would, lets it show the two picks
        // saved meanwhile.
        selectScreen.pause().resume();
        ShadowLooper.idleMainLooper();
        View absRow = row(select, R.id.library_list, 0);
        TextView picked = absRow.findViewById(R.id.workout_item_selector);
        assertEquals(View.VISIBLE, picked.getVisibility());
        assertTrue(picked.getText().toString().startsWith("2 "));
        // A part with nothing picked hides its count label.
        assertEquals(View.GONE, row(select, R.id.library_list, 1)
                .findViewById(R.id.workout_item_selector).getVisibility());

        // Back on the week, the workout now has actions: its row opens the preview.
        row(week, R.id.my_workout_recyclerview, 1).performClick();
        // Three adapter items for the two picked actions. The preview hides the add button and
        // shows the saved 40.
        MyWorkoutActionListActivity preview = AppFlow.follow(week, MyWorkoutActionListActivity.class);
        assertEquals(3, ((RecyclerView) preview.findViewById(R.id.library_list)).getAdapter().getItemCount());
        assertEquals("x40", count(row(preview, R.id.library_list, 0)));
        assertEquals(View.GONE, row(preview, R.id.library_list, 0)
                .findViewById(R.id.item_action_add).getVisibility());

        MyWorkoutExerciseActivity player = CustomWorkoutFlow.start(preview);
        // The player receives the workout id as "day_id".
        assertEquals(id, player.getIntent().getIntExtra("day_id", -1));
    }

    @Test
    public void amountsMoveByTenWithinTheirBoundsAndOnlyForPickedActions() {
        MyWorkoutActionListActivity abs = absPicker();
        int id = WorkoutDao.queryAll().get(0).getId();
        // The first abs action is done on both sides (counted in repetitions).
        int paired = ActionList.ABS.getActions()[0].getId();
        View row = row(abs, R.id.library_list, 0);
        View add = row.findViewById(R.id.item_action_add);
        View sub = row.findViewById(R.id.item_action_sub);

        // Before the action is picked, add only shows the "select" toast and saves nothing.
        add.performClick();
        assertEquals(abs.getString(R.string.my_workout_action_select), ShadowToast.getTextOfLatestToast());
        assertEquals(0, saved(id, paired));

        row.findViewById(R.id.item_action_selector).performClick();
        assertEquals(30, saved(id, paired));
        // 30 → 40 → 50 → 60. The fourth add is refused, since 60 is the bound for this action.
        for (int i = 0; i < 4; i++) {
            add.performClick();
        }
        assertEquals(60, saved(id, paired));
        assertEquals("x 60", count(row));
        // 60 → 50 → 40 → 30 → 20 → 10. The sixth subtract is refused at 10 and shows the minimum
        // toast.
        for (int i = 0; i < 6; i++) {
            sub.performClick();
        }
        assertEquals(10, saved(id, paired));
        assertEquals(abs.getString(R.string.my_workout_action_minimum), ShadowToast.getTextOfLatestToast());

        // Unpicking deletes the row, so saved reads 0, and the label returns to the default 30.
        row.findViewById(R.id.item_action_selector).performClick();
        assertEquals(0, saved(id, paired));
        assertEquals("x 30", count(row));

        // The second to last is timed (seconds): 60 to start, up to 300.
        int position = ActionList.ABS.getActions().length - 2;
        int timed = ActionList.ABS.getActions()[position].getId();
        View timedRow = row(abs, R.id.library_list, position);
        timedRow.findViewById(R.id.item_action_selector).performClick();
        assertEquals(60, saved(id, timed));
        // 60 + 24 × 10 = 300. The 25th add hits the bound and shows the maximum toast with 300.
        for (int i = 0; i < 25; i++) {
            timedRow.findViewById(R.id.item_action_add).performClick();
        }
        assertEquals(300, saved(id, timed));
        assertEquals(abs.getString(R.string.my_workout_action_maximum) + " 300",
                ShadowToast.getTextOfLatestToast());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a null after an earlier start means
     * nothing new was started.
     */
    private static String started(MyWorkoutActionListActivity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * days × 24 × 3600 is still an int; multiplying by 1000L turns it into a long. For 201 days
     * that is 17,366,400 × 1000 ms.
     */
    private static void installedDaysAgo(int days) {
        PreferenceProvider.getGlobalPrefs().edit().putLong("first_install_millis",
                System.currentTimeMillis() - days * 24 * 3600 * 1000L).commit();
    }

    @Test
    public void startLooksLockedAfterTwoDaysAndAsksForPremiumAfterTwoHundred() {
        MyWorkoutActionListActivity preview = CustomWorkoutFlow.preview();
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        // On a fresh install the start button is active and its lock is hidden.
        assertTrue(preview.findViewById(R.id.day_start_btn).isActivated());
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.day_start_btn_lock).getVisibility());

        // Only the test moves the install date back, and then sets the premium flag.
        installedDaysAgo(3);
        // A new screen built from the same intent reads the moved install date when it is created.
        MyWorkoutActionListActivity later = Robolectric.buildActivity(
                MyWorkoutActionListActivity.class, preview.getIntent()).setup().get();
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        View start = later.findViewById(R.id.day_start_btn);
        // At three days the button looks locked, yet a tap still starts the player.
        assertFalse(start.isActivated());
        assertEquals(View.VISIBLE, later.findViewById(R.id.day_start_btn_lock).getVisibility());
        start.performClick();
        assertEquals(MyWorkoutExerciseActivity.class.getName(), started(later));

        installedDaysAgo(201);
        // At 201 days a tap shows PremiumGuideDialog and starts nothing.
        start.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PremiumGuideDialog);
        assertNull(started(later));

        // With the premium flag set in "user_pref", the same tap starts the player again.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_pref", 0).edit()
                .putBoolean("isPremiumUser", true).commit();
        start.performClick();
        assertEquals(MyWorkoutExerciseActivity.class.getName(), started(later));
    }
}
