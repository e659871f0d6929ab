/*
 * End-to-end tests of the beginner and advanced 30-day plan players. Each idle(n) advances the
 * main looper's clock by n seconds. startDay opens a day of plan 0 and presses start.
 * PlanSteps.page returns the fragment on show, which moves from the ready break to each action,
 * then a rest break, and at the end the finish page. The tests check the timing of that cycle and
 * the progress kept in ProgressManager and AdvanceProgressManager. They also check the elapsed
 * time saved by ExerciseDao, the pause, skip, voice and music controls, the quit dialog, and the
 * weight and share actions of the finish page.
 */
package slim.women.exercise.workout.excercise.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import common.util.time.DateUtil;
import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.AppFlow;
import slim.women.exercise.workout.DayActivity;
import slim.women.exercise.workout.DayProActivity;
import slim.women.exercise.workout.FreshAppRunner;
import slim.women.exercise.workout.MainActivity;
import slim.women.exercise.workout.PlanSteps;
import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.action.ActionRepository;
import slim.women.exercise.workout.action.WorkoutAction;
import slim.women.exercise.workout.bean.WeightRecord;
import slim.women.exercise.workout.db.PreferenceProvider;
import slim.women.exercise.workout.db.WorkoutDatabase;
import slim.women.exercise.workout.db.dao.ExerciseDao;
import slim.women.exercise.workout.excercise.fragment.ExerciseBreakFragment;
import slim.women.exercise.workout.excercise.fragment.ExerciseFragment;
import slim.women.exercise.workout.excercise.fragment.FinishFragment;
import slim.women.exercise.workout.excercise.fragment.PauseFragment;
import slim.women.exercise.workout.excercise.progress.AdvanceProgressManager;
import slim.women.exercise.workout.excercise.progress.ProgressManager;
import slim.women.exercise.workout.excercise.sound.ExerciseSoundManager;
import slim.women.exercise.workout.weightTracker.WeightTrackerActivity;

@RunWith(FreshAppRunner.class)
public class ExerciseActivityTest {

    /**
     * Reads a TextView inside the fragment's view as a string.
     */
    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /**
     * Plan 0 opens its days in DayActivity; plan 1, used in the last test, opens DayProActivity.
     */
    private static ExerciseActivity startDay(MainActivity main, int day) {
        DayActivity dayScreen = PlanSteps.openDay(PlanSteps.openPlan(main, 0), day, DayActivity.class);
        dayScreen.findViewById(R.id.day_start_btn).performClick();
        return AppFlow.follow(dayScreen, ExerciseActivity.class);
    }

    @Test
    public void aDayRunsFromTheReadyCountdownThroughItsActionsAndBreaksToTheFinishPage() throws IOException {
        PlanSteps.musicOnDevice();
        ExerciseActivity player = startDay(AppFlow.startApp(), 1);
        ActionList day = ActionRepository.getActionList(1);
        // The ready page's title is the ready_to_go text, and it is also the last text spoken
        // through TextToSpeech.
        String firstTitle = PlanSteps.page(player).getString(R.string.ready_to_go);

        Fragment ready = PlanSteps.page(player);
        assertTrue(ready instanceof ExerciseBreakFragment);
        assertEquals(firstTitle, text(ready, R.id.break_title));
        // Day 1 has six actions, so the ready page announces the first as 1/6.
        assertTrue(text(ready, R.id.break_next_action_title).startsWith("1/6 "));
        assertEquals(firstTitle, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // Eleven seconds carry past the ready countdown onto the first action.
        idle(11);
        Fragment action = PlanSteps.page(player);
        assertTrue(action instanceof ExerciseFragment);
        assertEquals("1/6", text(action, R.id.exercise_progress_text));
        // The first action is paired: ten repetitions of two ticks of two seconds each.
        idle(39);
        // After 11 + 39 = 50 seconds the first action shows all ten repetitions counted; two more
        // seconds open the rest break.
        assertTrue(text(action, R.id.exercise_title).startsWith("10/10"));
        idle(2);
        Fragment rest = PlanSteps.page(player);
        assertTrue(rest instanceof ExerciseBreakFragment);
        assertEquals(player.getString(R.string.take_a_rest), text(rest, R.id.break_title));
        assertTrue(text(rest, R.id.break_next_action_title).startsWith("2/6 "));
        // Completing the first action records day 1 progress 1 and moves the action index to 1.
        assertEquals(1, ProgressManager.getInstance().getDayProgress(1));
        assertEquals(1, ProgressManager.getInstance().getActionIndex());
        // 31 seconds of rest bring up the second action.
        idle(31);
        assertEquals("2/6", text(PlanSteps.page(player), R.id.exercise_progress_text));

        PlanSteps.playUntil(player, FinishFragment.class);
        // Finishing day 1 moves the day index to 1 and clears both the action index and day 1's
        // progress.
        assertEquals(1, ProgressManager.getInstance().getDayIndex());
        assertEquals(0, ProgressManager.getInstance().getActionIndex());
        assertEquals(0, ProgressManager.getInstance().getDayProgress(1));
        long planned = 0;
        for (int i = 0; i < day.getActions().length; i++) {
            WorkoutAction a = day.getActions()[i];
            // Paired actions take 4000 ms per count and the others 1000 ms, so a paired count of
            // 10 adds 40000 ms.
            planned += a.isPaired() ? ActionList.getCount(day, i) * 4000L : ActionList.getCount(day, i) * 1000L;
        }
        // Background work runs before today's saved row is read.
        PlanSteps.idleBackground();
        long today = DateUtil.getDayNumber(System.currentTimeMillis());
        // The saved elapsed time equals the sum of action times alone, so the ready and rest
        // breaks are not counted.
        assertEquals(planned, ExerciseDao.queryRange(today, today).get(today).getElapsed());
    }

    @Test
    public void playerPausesSkipsTogglesVoiceAndMusicAndAsksBeforeQuitting() throws IOException {
        PlanSteps.musicOnDevice();
        ExerciseActivity player = startDay(AppFlow.startApp(), 1);
        Fragment ready = PlanSteps.page(player);
        ready.getView().findViewById(R.id.break_pause_btn).performClick();
        String left = text(ready, R.id.break_left_time);
        AppFlow.returnTo(player);
        idle(4);
        // While paused, four seconds leave the ready countdown unchanged.
        assertEquals(left, text(ready, R.id.break_left_time));
        PlanSteps.page(player).getView().findViewById(R.id.break_skip).performClick();
        ShadowLooper.idleMainLooper();
        Fragment action = PlanSteps.page(player);
        assertTrue(action instanceof ExerciseFragment);

        View voice = action.getView().findViewById(R.id.exercise_sound_human_btn);
        assertTrue(voice.isActivated());
        voice.performClick();
        // The voice button starts activated, and one click moves the speak level to 2.
        assertEquals(2, ExerciseSoundManager.getInstance().getSpeakLevel());
        View music = action.getView().findViewById(R.id.exercise_music_btn);
        assertEquals(View.VISIBLE, music.getVisibility());
        // Two clicks on the visible music button turn background music on, then off again.
        music.performClick();
        assertTrue(ExerciseSoundManager.getInstance().isBgmEnabled());
        music.performClick();
        assertFalse(ExerciseSoundManager.getInstance().isBgmEnabled());

        idle(4);
        String counted = text(action, R.id.exercise_title);
        action.getView().findViewById(R.id.exercise_pause_btn).performClick();
        ShadowLooper.idleMainLooper();
        Fragment pause = PlanSteps.page(player);
        assertTrue(pause instanceof PauseFragment);
        // The pause page's title is the action name that ends the counted title, and ten paused
        // seconds leave the count frozen.
        assertTrue(counted.endsWith("  " + text(pause, R.id.pause_title)));
        idle(10);
        assertEquals(counted, text(action, R.id.exercise_title));
        pause.getView().findViewById(R.id.pause_resume_btn).performClick();
        ShadowLooper.idleMainLooper();
        // Resume returns to the same action fragment, and the count moves on again.
        assertEquals(action, PlanSteps.page(player));
        idle(4);
        assertFalse(counted.equals(text(action, R.id.exercise_title)));

        action.getView().findViewById(R.id.exercise_back_btn).performClick();
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        // While the quit dialog shows, the count stays frozen; its negative button closes it and
        // keeps the player running.
        counted = text(action, R.id.exercise_title);
        idle(10);
        assertEquals(counted, text(action, R.id.exercise_title));
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(quit.isShowing());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isFinishing());
    }

    @Test
    public void finishPageSavesTheWeightInTheWeightTrackerAndSharesTheApp() throws IOException {
        PlanSteps.musicOnDevice();
        // An install of four days ago: its finish page offers sharing, its home the weight tracker.
        PreferenceProvider.getGlobalPrefs().edit()
                .putLong("first_install_millis", System.currentTimeMillis() - 4 * DateUtils.DAY_IN_MILLIS).apply();
        // Day 1 starts with progress 5 already stored before the app starts.
        ProgressManager.getInstance().setDayProgress(1, 5);
        MainActivity main = AppFlow.startApp();
        ExerciseActivity player = startDay(main, 1);

        FinishFragment finish = PlanSteps.playUntil(player, FinishFragment.class);
        View page = finish.getView();
        // An English locale weighs in pounds; the tracker keeps kilograms.
        assertEquals("lb", text(finish, R.id.finish_weight_input_unit));
        ((EditText) page.findViewById(R.id.finish_weight_input)).setText("61.5");
        page.findViewById(R.id.finish_weight_save).performClick();
        ShadowLooper.idleMainLooper();
        // Saving the weight shows the second weight card on the finish page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.weight_card_second).getVisibility());
        // The weight tracker takes it when it next opens.
        main.findViewById(R.id.content_main_lucky_btn).performClick();
        AppFlow.follow(main, WeightTrackerActivity.class);
        // The newest weight record is last in the loaded list.
        List<WeightRecord> weights = WorkoutDatabase.getInstance().loadWeights();
        assertEquals(27.9f, weights.get(weights.size() - 1).getWeight(), 0.001f);

        page.findViewById(R.id.finish_share_card_btn).performClick();
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing starts a chooser that wraps a plain-text intent.
        assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        page.findViewById(R.id.finish_back_arrow).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void lastActionOfDayThirtyOpensTheFinishPageAndStartsEitherPlanAgain() throws IOException {
        PlanSteps.musicOnDevice();
        ProgressManager beginner = ProgressManager.getInstance();
        // Both plans start at day index 29 with day-30 progress 8 before the app starts.
        beginner.setDayIndex(29);
        beginner.setDayProgress(30, 8);
        AdvanceProgressManager advanced = AdvanceProgressManager.getInstance();
        advanced.setAdvanceDayIndex(29);
        advanced.setDayProgress(30, 8);
        MainActivity main = AppFlow.startApp();

        ExerciseActivity player = startDay(main, 30);
        PlanSteps.playUntil(player, FinishFragment.class);
        // Finishing day 30 sets the day index back to 0 instead of moving it on, and clears day
        // 30's progress.
        assertEquals(0, beginner.getDayIndex());
        assertEquals(0, beginner.getDayProgress(30));

        DayProActivity day = PlanSteps.openDay(PlanSteps.openPlan(main, 1), 30, DayProActivity.class);
        day.findViewById(R.id.day_start_btn).performClick();
        // Starting an advanced day shows a dialog whose watch-video button leads to
        // ExerciseProActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.watch_video_btn).performClick();
        ExerciseProActivity proPlayer = AppFlow.follow(day, ExerciseProActivity.class);
        PlanSteps.playUntil(proPlayer, FinishFragment.class);
        // The advanced plan also wraps back to day index 0 and clears its day-30 progress.
        assertEquals(0, advanced.getAdvanceDayIndex());
        assertEquals(0, advanced.getDayProgress(30));
    }
}
