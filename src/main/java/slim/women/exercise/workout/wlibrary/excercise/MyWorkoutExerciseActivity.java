/*
 * Hosts the workout flow for one day, swapping fragments in R.id.content_view and tracking the
 * current step in static fields that the fragments read. It starts on the ready break, and if the
 * background music file is missing from app storage it starts a download of it. The fragments call
 * the static show methods to move between break, exercise and finish; each method commits the
 * transaction and then passes the new step to every IndexChangeListener fragment. Back presses go
 * to BackPressHandler fragments along with the current step. buildActions turns the day's stored
 * rows into the ActionList that both fragments use.
 */
package slim.women.exercise.workout.wlibrary.excercise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import exercise.girls.fitness.weightloss.R;

import java.io.File;
import java.util.List;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.FileDownloader;
import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.action.ActionPoseRegistry;
import slim.women.exercise.workout.action.WorkoutAction;
import slim.women.exercise.workout.db.dao.WorkoutActionDao;
import slim.women.exercise.workout.excercise.BackPressHandler;
import slim.women.exercise.workout.excercise.IndexChangeListener;
import slim.women.exercise.workout.excercise.fragment.FinishFragment;
import slim.women.exercise.workout.excercise.sound.ExerciseSoundManager;
import slim.women.exercise.workout.video.VideoPlayer;
import slim.women.exercise.workout.wlibrary.ProgressCounter;

public class MyWorkoutExerciseActivity extends BaseActivity {

    /**
     * Shared by all fragments and changed only through notifyStepChanged.
     */
    private static int currentStep;
    private static int dayId;
    private static ActionList currentActions;

    /**
     * Runs right after commit, which is asynchronous, so the listeners reached are the fragments
     * already in the manager, such as the exercise fragment when the overlay is added.
     */
    private static void notifyStepChanged(FragmentManager fragmentManager, int newStep) {
        int oldStep = currentStep;
        currentStep = newStep;

        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof IndexChangeListener) {
                ((IndexChangeListener) fragment).onValueChanged(oldStep, currentStep);
            }
        }
    }

    // Steps: 1 = prepare/rest, 3 = exercise, 4 = pause, 5 = finish
    private static Fragment createStepFragment(int step) {
        // Callers cast the result, so only steps 1, 3, 4 and 5 may be passed.
        if (step == 1) {
            return BreakFragment.newInstance();
        } else if (step == 3) {
            return ExerciseFragment.newInstance();
        } else if (step == 4) {
            return PauseFragment.newInstance();
        } else if (step == 5) {
            return FinishFragment.newInstance();
        }
        return null;
    }

    private void readDayId() {
        // Defaults to day 1 when the intent has no "day_id" extra.
        dayId = getIntent().getIntExtra("day_id", 1);
    }

    private void downloadBackgroundMusic() {
        File rootFile = getApplication().getFilesDir();
        File musicFile = new File(rootFile, "workout_bgm.mp3");

        // Downloaded only while the file is missing; ExerciseFragment shows its music button only
        // when this file exists.
        if (!musicFile.exists()) {
            FileDownloader downloader = new FileDownloader();
            downloader.download("https://firebasestorage.googleapis.com/v0/b/workout-app.example/o/music%2Fworkout_bgm.mp3?alt=media&token=YOUR_STORAGE_TOKEN", musicFile);
        }
    }

    public static ActionList buildActions(int dayId) {
        // Each row supplies a pose id through getDone and a repetition count through getTotal, and
        // the two arrays keep the same order. An empty result gives empty arrays. The list is also
        // stored in currentActions.
        List<ProgressCounter> progressCounters = WorkoutActionDao.queryByWorkout(dayId);
        int[] counts = new int[progressCounters.size()];
        WorkoutAction[] actions = new WorkoutAction[progressCounters.size()];

        int index = 0;
        for (ProgressCounter pc : progressCounters) {
            actions[index] = ActionPoseRegistry.getPoseById(pc.getDone());
            counts[index] = pc.getTotal();
            ++index;
        }
        return currentActions = new ActionList(-1, actions, counts);
    }

    public static int getDayId() {
        return dayId;
    }

    public static Intent newIntent(Context context, int dayId, int step) {
        Intent intent = new Intent(context, MyWorkoutExerciseActivity.class);
        intent.putExtra("entry", step);
        intent.putExtra("day_id", dayId);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static int getCurrentStep() {
        return currentStep;
    }

    public static void removeFragment(FragmentManager fm, Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        ft.commit();
        // Reports step 3 after removing the overlay, so the exercise underneath resumes.
        notifyStepChanged(fm, 3);
    }

    private boolean dispatchBack(FragmentManager fm) {
        boolean handled = false;
        // Every handler is asked, and each decides from the step whether to react.
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof BackPressHandler) {
                if (((BackPressHandler)fragment).handleBack(currentStep)) {
                    handled = true;
                }
            }
        }
        return handled;
    }

    /**
     * showTips becomes "prepare_page", which chooses the ready screen over the rest screen;
     * replace destroys the previous step's fragment.
     */
    public static void showPrepare(FragmentManager fm, boolean showTips) {
        FragmentTransaction ft = fm.beginTransaction();
        BreakFragment fragment = (BreakFragment) createStepFragment(1);
        Bundle arguments = new Bundle();
        arguments.putBoolean("prepare_page", showTips);
        fragment.setArguments(arguments);
        ft.replace(R.id.content_view, fragment);
        ft.commit();
        notifyStepChanged(fm, 1);
    }

    public static void showExercise(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        ExerciseFragment exerciseFragment = (ExerciseFragment) createStepFragment(3);
        ft.replace(R.id.content_view, exerciseFragment);
        ft.commit();
        notifyStepChanged(fm, 3);
    }

    public static void showFinish(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        FinishFragment finishFragment = (FinishFragment) createStepFragment(5);
        ft.replace(R.id.content_view, finishFragment);
        ft.commit();

        notifyStepChanged(fm, 5);
    }

    public static void showVideo(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment pauseFragment = createStepFragment(4);
        // Uses add with a back stack entry so the exercise fragment stays under the overlay; the
        // step-4 notification pauses it.
        ft.add(R.id.content_view, pauseFragment);
        ft.addToBackStack(null);
        ft.commit();

        notifyStepChanged(fm, 4);
    }

    @Override
    public void onBackPressed() {
        // The handled result is not used and super is not called, so the back key never closes the
        // activity directly; leaving goes through the quit dialogs.
        dispatchBack(getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excercise);
        // dayId must be set before the break fragment loads its data.
        readDayId();
        showPrepare(getSupportFragmentManager(), true);
        downloadBackgroundMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared sound manager when the workout screen is destroyed.
        ExerciseSoundManager.getInstance().release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPlayer.getInstance(this).pause();
    }
}
