/*
 * Tests the weekly list of custom workouts: the day radio buttons filter which workouts are
 * listed, and a create dialog saves a workout with a name, a type and a set of days. Further
 * checks cover the dialog's refusal of a workout with no day, the default name given to a blank
 * workout, and the premium prompt that blocks a third workout for a Google Play user. A row's
 * click opens the exercise picker for that workout, and its popup menu edits or deletes it. The
 * saved data is read back through the DAO after each step.
 */
package slim.women.exercise.workout.wlibrary.week;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static slim.women.exercise.workout.wlibrary.CustomWorkoutFlow.row;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.AppFlow;
import slim.women.exercise.workout.FreshAppRunner;
import slim.women.exercise.workout.base.ChannelConfig;
import slim.women.exercise.workout.base.UserPrefs;
import slim.women.exercise.workout.db.dao.WorkoutDao;
import slim.women.exercise.workout.dialog.CreateWorkoutDialog;
import slim.women.exercise.workout.dialog.PremiumGuideDialog;
import slim.women.exercise.workout.wlibrary.CustomWorkoutFlow;
import slim.women.exercise.workout.wlibrary.MyWorkoutSelectActivity;
import slim.women.exercise.workout.wlibrary.WorkoutInfo;

@RunWith(FreshAppRunner.class)
public class MyWorkoutWeekActivityTest {

    /**
     * Ordered from Sunday at 0 to Saturday at 6, to match the Calendar day of week minus one.
     */
    private static final int[] DAY_BUTTONS = {R.id.radio_button_sun, R.id.radio_button_mon,
            R.id.radio_button_tue, R.id.radio_button_wed, R.id.radio_button_thu,
            R.id.radio_button_fri, R.id.radio_button_sat};
    /**
     * Calendar counts Sunday as 1, so TODAY falls in 0..6; for a Saturday it is 7 - 1 = 6, and
     * TOMORROW is (6 + 1) % 7 = 0, which is Sunday.
     */
    private static final int TODAY = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    private static final int TOMORROW = (TODAY + 1) % 7;

    /**
     * Idles first so that pending list updates have landed, then leaves out row 0, which is not a
     * workout; title() reads row 1 for the same reason.
     */
    private static int workoutRows(MyWorkoutWeekActivity week) {
        RecyclerView list = week.findViewById(R.id.my_workout_recyclerview);
        ShadowLooper.idleMainLooper();
        return list.getAdapter().getItemCount() - 1;
    }

    private static String title(MyWorkoutWeekActivity week) {
        return ((TextView) row(week, R.id.my_workout_recyclerview, 1)
                .findViewById(R.id.my_workout_title)).getText().toString();
    }

    /** Picks item {@code position} (0 edit, 1 delete) of the row's menu. */
    private static Dialog menu(MyWorkoutWeekActivity week, int position) {
        row(week, R.id.my_workout_recyclerview, 1).findViewById(R.id.menu_my_workout).performClick();
        ShadowLooper.idleMainLooper();
        // The row's menu appears as the application's latest popup window, and its content is a
        // ListView of the menu items.
        ListView items = (ListView) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        // Clicking an item by position alone needs neither a view nor an id.
        items.performItemClick(null, position, 0);
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aWorkoutCreatedWithItsTypeAndDaysIsListedOnThoseDays() {
        MyWorkoutWeekActivity week = CustomWorkoutFlow.openWeek();
        // The screen opens on today's day.
        assertTrue(((RadioButton) week.findViewById(DAY_BUTTONS[TODAY])).isChecked());
        assertEquals(0, workoutRows(week));
        assertEquals(View.VISIBLE, week.findViewById(R.id.add_workout_tip).getVisibility());

        week.findViewById(R.id.my_workout_add_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CreateWorkoutDialog);
        ((EditText) dialog.findViewById(R.id.add_my_workout_name_input)).setText("Legs day");
        dialog.findViewById(R.id.flex_leg).performClick();
        // The dialog starts with today already chosen, as the next test shows, so this workout
        // gets both today and tomorrow, which is why it is listed under both days.
        dialog.findViewById(DAY_BUTTONS[TOMORROW]).performClick();
        dialog.findViewById(R.id.add_my_workout_ok_btn).performClick();

        assertFalse(dialog.isShowing());
        List<WorkoutInfo> saved = WorkoutDao.queryAll();
        assertEquals(1, saved.size());
        assertEquals(CreateWorkoutDialog.TYPE_LEG, saved.get(0).getLevel());
        // A created workout is saved with the description "none".
        assertEquals("none", saved.get(0).getDescription());
        assertEquals(1, workoutRows(week));
        assertEquals("Legs day", title(week));
        assertEquals(View.GONE, week.findViewById(R.id.add_workout_tip).getVisibility());

        week.findViewById(DAY_BUTTONS[TOMORROW]).performClick();
        assertEquals(1, workoutRows(week));
        // Two days ahead is a day this workout does not have, so the list is empty and the tip
        // shows again.
        week.findViewById(DAY_BUTTONS[(TODAY + 2) % 7]).performClick();
        assertEquals(0, workoutRows(week));
        assertEquals(View.VISIBLE, week.findViewById(R.id.add_workout_tip).getVisibility());
    }

    @Test
    public void createDialogRefusesNoDayAndNamesABlankWorkoutByItsNumber() {
        MyWorkoutWeekActivity week = CustomWorkoutFlow.openWeek();
        week.findViewById(R.id.my_workout_add_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking today unchecks the preset day and leaves none chosen, so OK is refused with a
        // toast, the dialog stays open and nothing is saved.
        dialog.findViewById(DAY_BUTTONS[TODAY]).performClick();
        dialog.findViewById(R.id.add_my_workout_ok_btn).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Workout Time can not be null", ShadowToast.getTextOfLatestToast());
        assertTrue(WorkoutDao.queryAll().isEmpty());

        // Choosing today again lets the blank name through; the title it gets ends in the workout
        // count, which UserPrefs now holds as 1.
        dialog.findViewById(DAY_BUTTONS[TODAY]).performClick();
        dialog.findViewById(R.id.add_my_workout_ok_btn).performClick();
        assertEquals("计划 1", WorkoutDao.queryAll().get(0).getTitle());
        assertEquals(1, UserPrefs.getInstance(week).getWorkoutCount());
    }

    @Test
    public void onGooglePlayASecondWorkoutWaitsForPremium() {
        MyWorkoutWeekActivity week = CustomWorkoutFlow.openWeek();
        // This build's start sets the Xiaomi store, where workouts are not limited.
        CustomWorkoutFlow.create(week, "One");
        CustomWorkoutFlow.create(week, "Two");
        assertEquals(2, WorkoutDao.queryAll().size());

        // Only the test sets these: a Google Play user, then a premium one.
        UserPrefs.getInstance(week).setUserFrom(ChannelConfig.googlePlayChannel);
        // With two workouts already saved, the add button opens the premium guide instead of the
        // create dialog, and closing the guide saves nothing.
        week.findViewById(R.id.my_workout_add_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PremiumGuideDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.myworkout_dialog_close_btn).performClick();
        assertEquals(2, WorkoutDao.queryAll().size());

        // Writes the premium flag straight into the "user_pref" preferences; commit() writes it at
        // once, so the next create sees it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_pref", 0).edit()
                .putBoolean("isPremiumUser", true).commit();
        CustomWorkoutFlow.create(week, "Three");
        assertEquals(3, WorkoutDao.queryAll().size());
    }

    @Test
    public void aRowOpensThePickerAndItsMenuEditsAndDeletesTheWorkout() {
        MyWorkoutWeekActivity week = CustomWorkoutFlow.openWeek();
        CustomWorkoutFlow.create(week, "Morning");
        int id = WorkoutDao.queryAll().get(0).getId();

        // The row's click starts the picker with the workout's id as the "workout_id" extra.
        row(week, R.id.my_workout_recyclerview, 1).performClick();
        MyWorkoutSelectActivity select = AppFlow.follow(week, MyWorkoutSelectActivity.class);
        assertEquals(id, select.getIntent().getIntExtra("workout_id", -1));

        // The edit dialog shows the old name as a hint, not as text, and has the workout's day
        // already selected.
        Dialog edit = menu(week, 0);
        assertTrue(edit instanceof EditWorkoutDialog);
        EditText name = edit.findViewById(R.id.add_my_workout_name_input);
        assertEquals("Morning", name.getHint().toString());
        assertTrue(edit.findViewById(DAY_BUTTONS[TODAY]).isSelected());
        name.setText("Evening");
        edit.findViewById(R.id.flex_yoga).performClick();
        edit.findViewById(DAY_BUTTONS[TOMORROW]).performClick();
        edit.findViewById(R.id.add_my_workout_ok_btn).performClick();

        WorkoutInfo saved = WorkoutDao.queryAll().get(0);
        assertEquals("Evening", saved.getTitle());
        assertEquals(EditWorkoutDialog.YOGA, saved.getLevel());
        // The days are saved in the icon field as text that holds each day's number.
        String days = saved.getIcon();
        assertTrue(days, days.contains("" + TODAY) && days.contains("" + TOMORROW));
        assertEquals("Evening", title(week));

        // Cancel keeps the workout; the same menu item opened again and confirmed deletes it, and
        // the list empties.
        Dialog delete = menu(week, 1);
        assertTrue(delete instanceof DeleteWorkoutDialog);
        delete.findViewById(R.id.delete_cancel_btn).performClick();
        assertEquals(1, WorkoutDao.queryAll().size());
        delete = menu(week, 1);
        delete.findViewById(R.id.delete_workout_ok_btn).performClick();
        assertTrue(WorkoutDao.queryAll().isEmpty());
        assertEquals(0, workoutRows(week));
    }
}
