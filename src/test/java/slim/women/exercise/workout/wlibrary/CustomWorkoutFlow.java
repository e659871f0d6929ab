package slim.women.exercise.workout.wlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.AppFlow;
import slim.women.exercise.workout.MainActivity;
import slim.women.exercise.workout.wlibrary.excercise.MyWorkoutExerciseActivity;
import slim.women.exercise.workout.wlibrary.week.MyWorkoutWeekActivity;

/** Test steps for the custom workouts, as a person takes them from the Discover tab. */
public final class CustomWorkoutFlow {
    private CustomWorkoutFlow() {
    }

    public static MainActivity discoverTab() {
        MainActivity main = AppFlow.startApp();
        ((TabLayout) main.findViewById(R.id.main_pager_tabs)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        return main;
    }

    public static MyWorkoutWeekActivity openWeek() {
        return openWeek(discoverTab());
    }

    /** From the Discover tab of a running main screen. */
    public static MyWorkoutWeekActivity openWeek(MainActivity main) {
        main.findViewById(R.id.course_myworkout_item_cover).performClick();
        return AppFlow.follow(main, MyWorkoutWeekActivity.class);
    }

    /** Adds a workout named {@code name} with the dialog's defaults: full body, today. */
    public static void create(MyWorkoutWeekActivity week, String name) {
        week.findViewById(R.id.my_workout_add_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.add_my_workout_name_input)).setText(name);
        dialog.findViewById(R.id.add_my_workout_ok_btn).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The row at {@code position} of a RecyclerView, laid out after scrolling to it. */
    public static View row(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A new workout with the first two abs actions picked at their defaults, then its preview. */
    public static MyWorkoutActionListActivity preview() {
        return preview(discoverTab());
    }

    public static MyWorkoutActionListActivity preview(MainActivity main) {
        MyWorkoutWeekActivity week = openWeek(main);
        create(week, "Morning");
        row(week, R.id.my_workout_recyclerview, 1).performClick();
        MyWorkoutSelectActivity select = AppFlow.follow(week, MyWorkoutSelectActivity.class);
        row(select, R.id.library_list, 0).performClick();
        MyWorkoutActionListActivity abs = AppFlow.follow(select, MyWorkoutActionListActivity.class);
        row(abs, R.id.library_list, 0).findViewById(R.id.item_action_selector).performClick();
        row(abs, R.id.library_list, 1).findViewById(R.id.item_action_selector).performClick();
        select.findViewById(R.id.title_bar_save).performClick();
        return AppFlow.follow(select, MyWorkoutActionListActivity.class);
    }

    /** The preview's start: the player, with sounds that Robolectric's media player can open. */
    public static MyWorkoutExerciseActivity start(MyWorkoutActionListActivity preview) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowLooper.idleMainLooper(800, java.util.concurrent.TimeUnit.MILLISECONDS);
        preview.findViewById(R.id.day_start_btn).performClick();
        return AppFlow.follow(preview, MyWorkoutExerciseActivity.class);
    }
}
