/*
 * Checks the two workout-plan screens opened from the home cards: their titles, the days-left
 * header and progress bar, the day list with its reset row, and the home banner that follows the
 * current plan. Progress is either set directly on ProgressManager and AdvanceProgressManager
 * before the app starts, or earned by playing a day through ExerciseActivity. The screens are then
 * read for the numbers that progress should produce. PlanSteps and AppFlow carry out the
 * navigation.
 */
package slim.women.exercise.workout.home;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.to.aboomy.pager2banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.AppFlow;
import slim.women.exercise.workout.DayActivity;
import slim.women.exercise.workout.DayProActivity;
import slim.women.exercise.workout.FreshAppRunner;
import slim.women.exercise.workout.MainActivity;
import slim.women.exercise.workout.PlanSteps;
import slim.women.exercise.workout.base.UserPrefs;
import slim.women.exercise.workout.excercise.Activity.ExerciseActivity;
import slim.women.exercise.workout.excercise.fragment.FinishFragment;
import slim.women.exercise.workout.excercise.progress.AdvanceProgressManager;
import slim.women.exercise.workout.excercise.progress.ProgressManager;

@RunWith(FreshAppRunner.class)
public class WorkoutPlanActivityTest {

    /**
     * Reads a TextView's text under root; used both on decor views and on recycler rows.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeCardsOpenBothPlansAndTheCurrentPlanDialogTurnsTheHomeBanner() {
        MainActivity main = AppFlow.startApp();
        WorkoutPlanActivity beginner = PlanSteps.openPlan(main, 0);
        // Plan 0 is the beginner card and plan 1 the advanced one, told apart by their titles.
        assertEquals(main.getString(R.string.workout_plan_beginner_title), text(beginner.getWindow().getDecorView(), R.id.plan_title));
        WorkoutPlanActivity advanced = PlanSteps.openPlan(main, 1);
        assertEquals(main.getString(R.string.workout_plan_advance_title), text(advanced.getWindow().getDecorView(), R.id.plan_title));

        // The current-plan dialog picks advanced and confirms. After idling, the choice is saved
        // as plan 1 and the home banner turns to page 1.
        main.findViewById(R.id.current_workout_plan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.advance_workout_plan).performClick();
        dialog.findViewById(R.id.add_my_workout_ok_btn).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, UserPrefs.getInstance(main).getCurrentPlan());
        assertEquals(1, ((Banner) main.findViewById(R.id.top_banner)).getCurrentPager());
    }

    @Test
    public void planScreensShowProgressAndTheirResetRowsStartThePlansAgain() {
        // Six days done, two of day 7's seven actions done.
        ProgressManager beginnerProgress = ProgressManager.getInstance();
        beginnerProgress.setDayIndex(6);
        beginnerProgress.setDayProgress(7, 2);
        // The day-30 entries on both plans let the reset checks below show that days past the
        // current one are cleared too.
        beginnerProgress.setDayProgress(30, 3);
        AdvanceProgressManager advancedProgress = AdvanceProgressManager.getInstance();
        advancedProgress.setAdvanceDayIndex(9);
        advancedProgress.setDayProgress(30, 3);
        MainActivity main = AppFlow.startApp();

        WorkoutPlanActivity plan = PlanSteps.openPlan(main, 0);
        View header = plan.getWindow().getDecorView();
        // 30 - 6 finished days = 24 left. The bar values asserted in this file (30 here, 10 after
        // a reset, 13 after one finished day) each sit ten above the overall percent for 6, 0 and
        // 1 of 30 days (20, 0 and 3).
        assertEquals("24 days left", text(header, R.id.workout_header_progress_str));
        assertEquals(30, ((ProgressBar) header.findViewById(R.id.workout_header_progressbar)).getProgress());
        RecyclerView days = plan.findViewById(R.id.day_recycler_view);
        // Thirty day rows plus two more; position 31, the last, is the reset row clicked below.
        assertEquals(32, days.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, PlanSteps.row(days, 0).findViewById(R.id.workout_item_icon).getVisibility());
        // Row 6 shows day 7's 2 of 7 actions as 2 * 100 / 7 = 28.57, reported as 28.
        assertEquals("28", text(PlanSteps.row(days, 6), R.id.workout_item_progress_str));
        assertEquals(View.VISIBLE, PlanSteps.row(days, 7).findViewById(R.id.workout_item_icon).getVisibility());

        // Confirming the reset dialog zeroes the day index and the saved day progress. The header
        // and rows redraw without reopening the screen.
        PlanSteps.row(days, 31).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reset_workout_ok_btn).performClick();
        assertEquals(0, beginnerProgress.getDayIndex());
        assertEquals(0, beginnerProgress.getDayProgress(7));
        assertEquals(0, beginnerProgress.getDayProgress(30));
        assertEquals("30 days left", text(header, R.id.workout_header_progress_str));
        assertEquals(10, ((ProgressBar) header.findViewById(R.id.workout_header_progressbar)).getProgress());
        assertEquals("0", text(PlanSteps.row(days, 0), R.id.workout_item_progress_str));
        // openDay passes the tapped day through the intent's day extra; the beginner plan opens
        // DayActivity.
        DayActivity day = PlanSteps.openDay(plan, 1, DayActivity.class);
        assertEquals(1, day.getIntent().getIntExtra("day", -1));

        WorkoutPlanActivity advanced = PlanSteps.openPlan(main, 1);
        // Nine finished advanced days leave 30 - 9 = 21.
        assertEquals("21 days left", text(advanced.getWindow().getDecorView(), R.id.workout_header_progress_str));
        days = advanced.findViewById(R.id.day_recycler_view);
        // Resetting the advanced plan clears its own index and progress.
        PlanSteps.row(days, 31).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reset_workout_ok_btn).performClick();
        assertEquals(0, advancedProgress.getAdvanceDayIndex());
        assertEquals(0, advancedProgress.getDayProgress(30));
        assertEquals("30 days left", text(advanced.getWindow().getDecorView(), R.id.workout_header_progress_str));
        // Advanced days open DayProActivity instead, with the same day extra.
        DayProActivity proDay = PlanSteps.openDay(advanced, 10, DayProActivity.class);
        assertEquals(10, proDay.getIntent().getIntExtra("day", -1));
    }

    @Test
    public void aFinishedDayShowsOnThePlanHeaderAndTheHomeBanner() throws IOException {
        PlanSteps.musicOnDevice();
        MainActivity main = AppFlow.startApp();
        WorkoutPlanActivity plan = PlanSteps.openPlan(main, 0);
        DayActivity day = PlanSteps.openDay(plan, 1, DayActivity.class);
        day.findViewById(R.id.day_start_btn).performClick();
        ExerciseActivity player = AppFlow.follow(day, ExerciseActivity.class);
        // Playing day 1 to its FinishFragment and backing out records one finished day.
        PlanSteps.playUntil(player, FinishFragment.class);
        player.findViewById(R.id.finish_back_arrow).performClick();

        AppFlow.returnTo(plan);
        View header = plan.getWindow().getDecorView();
        // One of 30 days done: 29 left, bar at 13.
        assertEquals("29 days left", text(header, R.id.workout_header_progress_str));
        assertEquals(13, ((ProgressBar) header.findViewById(R.id.workout_header_progressbar)).getProgress());
        AppFlow.returnTo(main);
        Banner banner = main.findViewById(R.id.top_banner);
        // The banner's first child is a ViewPager2, whose first child is its RecyclerView. Row 0
        // is the beginner card, which must show the same numbers as the plan header.
        View card = PlanSteps.row((RecyclerView) ((ViewPager2) banner.getChildAt(0)).getChildAt(0), 0);
        assertEquals("29 days left", text(card, R.id.workout_header_progress_str));
        assertEquals(13, ((ProgressBar) card.findViewById(R.id.workout_header_progressbar)).getProgress());
    }
}
