/*
 * Hosts a challenge workout session and routes it between break, exercise, pause and finish
 * screens. The current screen is stored as a numbered step in static state (1 break, 3 exercise, 4
 * pause, 5 finish). Fragments read the day and repetition count from static fields set from the
 * launching intent. They switch screens through the static show methods, which commit a
 * transaction and then notify every IndexChangeListener fragment of the old and new step. Back
 * presses go to each BackPressHandler fragment along with the current step, so only the fragment
 * matching that step reacts.
 */
package slim.women.exercise.workout.challenge.exercise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import exercise.girls.fitness.weightloss.R;

import java.io.File;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.FileDownloader;
import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.ChannelConfig;
import slim.women.exercise.workout.base.ads.FullScreenVideoManager;
import slim.women.exercise.workout.excercise.BackPressHandler;
import slim.women.exercise.workout.excercise.IndexChangeListener;
import slim.women.exercise.workout.excercise.sound.ExerciseSoundManager;
import slim.women.exercise.workout.video.VideoPlayer;

public class ChallengeExerciseActivity extends BaseActivity {
    /**
     * Zero-based day selector read from the intent; it defaults to 1 when the extra is missing.
     */
    private static int dayId;

    /**
     * Cached list id; it keeps its previous value when dayId is outside 0..2.
     */
    private static int actionCount;
    /**
     * Repetition count for each exercise, 15 by default; fragments copy it into their plan's
     * counts.
     */
    public static int times;

    /**
     * Step number of the screen on top; fragments compare against it to decide whether to react.
     */
    private static int currentStep;
    public static FullScreenVideoManager fullScreenVideo;

    /**
     * Maps day 0, 1 and 2 to the id of the matching ActionList entry. Fragments use the result as
     * the key for loading the plan and its saved progress.
     */
    public static int getActionCount() {
        if(dayId==0){
            actionCount=ActionList.dayOne.getId();
        }else if(dayId==1){
            actionCount=ActionList.dayTwo.getId();
        }else if(dayId==2){
            actionCount=ActionList.dayThree.getId();
        }
        return actionCount;
    }


    public static Intent createIntent(Context context, int intDayId, int intTimes) {
        Intent intent = new Intent(context, ChallengeExerciseActivity.class);
        intent.putExtra("day_id", intDayId);
        intent.putExtra("times", intTimes);
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    public static int getCurrentStep() {
        return currentStep;
    }

    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.remove(fragment);
        trans.commit();

        // Always reports step 3 afterward, so the exercise fragment's onValueChanged resumes it.
        updateStep(fragmentManager, 3);
    }

    /**
     * The step is stored before listeners are notified, so a listener calling getCurrentStep
     * already sees the new value.
     */
    private static void updateStep(FragmentManager fragmentManager, int newStep) {
        int oldStep = currentStep;
        currentStep = newStep;
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof IndexChangeListener) {
                ((IndexChangeListener) fragment).onValueChanged(oldStep, currentStep);
            }
        }
    }

    /**
     * Step 2 and any other unlisted value return null.
     */
    private static Fragment createStepFragment(int step) {
        if (step == 1) {
            return BreakFragment.newInstance();
        }
        if (step == 3) {
            return ExerciseFragment.newInstance();
        }
        if (step == 4) {
            return PauseFragment.newInstance();
        }
        if (step == 5) {
            return FinishFragment.newInstance();
        }
        return null;
    }

    /**
     * Every handler is asked, not just the first. onBackPressed ignores the result, so a back
     * press no fragment accepts does nothing.
     */
    private boolean dispatchBack(FragmentManager fragmentManager) {
        boolean acceptByFragment = false;
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof BackPressHandler) {
                if (((BackPressHandler) fragment).handleBack(currentStep)) {
                    acceptByFragment = true;
                }
            }
        }
        return acceptByFragment;
    }

    /**
     * The pause screen is added on top of the exercise and put on the back stack instead of
     * replacing it, so the exercise fragment stays alive; the change to step 4 makes it stop its
     * timer.
     */
    public static void showPause(FragmentManager fragmentManager) {
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.add(R.id.content_view, createStepFragment(4));
        trans.addToBackStack(null);
        trans.commit();

        updateStep(fragmentManager, 4);
    }
    /**
     * Replace removes the current screen. The flag tells the break page whether to run the
     * 10-second get-ready or the 30-second rest.
     */
    public static void showBreak(FragmentManager fragmentManager, boolean isPreparePage) {
        FragmentTransaction trans = fragmentManager.beginTransaction();
        BreakFragment fragment = (BreakFragment) createStepFragment(1);
        Bundle arg = new Bundle();
        arg.putBoolean("prepare_page", isPreparePage);
        fragment.setArguments(arg);
        trans.replace(R.id.content_view, fragment);
        trans.commit();

        updateStep(fragmentManager, 1);
    }

    public static void showExercise(FragmentManager fragmentManager) {
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.content_view, (ExerciseFragment) createStepFragment(3));
        trans.commit();

        updateStep(fragmentManager, 3);
    }

    public static void showFinish(FragmentManager fragmentManager) {
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.content_view, (FinishFragment) createStepFragment(5));
        trans.commit();

        updateStep(fragmentManager, 5);
    }


    /**
     * super is not called, so back never closes the activity directly; leaving goes through a
     * fragment's quit dialog.
     */
    @Override
    public void onBackPressed() {
        dispatchBack(getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excercise);

        // Extras must be read before showBreak, because the break fragment's plan loading reads
        // dayId and times.
        readIntentExtras();
        // fullScreenVideo is only assigned here and cleared in onDestroy. Callers null-check it
        // before showAd.
        if (AppUtils.isInstalledOverDays(0)) {
            fullScreenVideo = new FullScreenVideoManager(this, ChannelConfig.MUSIC_SLOT);
            fullScreenVideo.loadAd();
        }
        showBreak(getSupportFragmentManager(), true);
        downloadBgmIfMissing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared sound manager and drops the static ad reference so it does not
        // outlive this activity.
        ExerciseSoundManager.getInstance().release();
        fullScreenVideo = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared video player whenever the activity leaves the foreground.
        VideoPlayer.getInstance(this).pause();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();

        ChallengeExerciseActivity.dayId = intent.getIntExtra("day_id", 1);
        ChallengeExerciseActivity.times = intent.getIntExtra("times", 15);
    }

    /**
     * The file name matches the one ExerciseFragment checks before showing its music button, so
     * that button appears only once this file exists.
     */
    private void downloadBgmIfMissing() {
        File filesDir = getApplication().getFilesDir();
        File musicFile = new File(filesDir, "workout_bgm.mp3");
        if (!musicFile.exists()) {
            new FileDownloader().download(
                    "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/music%2Fworkout_bgm.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN",
                    musicFile);
        }
    }

}
