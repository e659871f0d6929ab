/*
 * Hosts a day's workout as a series of fragment pages in one container, starting with the prepare
 * countdown. Static fields hold the day id and the current page type, so fragments read them
 * without a reference to the activity. Each show or remove helper commits a transaction, then
 * passes the old and new page types to every fragment that implements IndexChangeListener. Back
 * presses go to every fragment that implements BackPressHandler, with the current page type. On
 * creation it downloads the background music file into the files directory if it is absent, and on
 * destroy it releases the shared sound manager.
 */
package slim.women.exercise.workout.excercise.special;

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
import slim.women.exercise.workout.excercise.BackPressHandler;
import slim.women.exercise.workout.excercise.IndexChangeListener;
import slim.women.exercise.workout.excercise.fragment.FinishFragment;
import slim.women.exercise.workout.excercise.sound.ExerciseSoundManager;
import slim.women.exercise.workout.video.VideoPlayer;

public class SpecialExerciseActivity extends BaseActivity {
    /**
     * Static, so it outlives the activity instance; it uses the codes listed above createFragment
     * and is 0 before the first page.
     */
    private static int currentPageType;
    /**
     * Static and read by fragments through getDayId; it defaults to 1 when the intent has no
     * "day_id".
     */
    private static int dayId;

    /**
     * Runs right after commit, which is asynchronous, so the fragment list may still hold the
     * outgoing page and not yet the new one.
     */
    private static void notifyPageChanged(FragmentManager fragmentManager, int newPageType) {
        int prevViewType = currentPageType;
        currentPageType = newPageType;

        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof IndexChangeListener) {
                ((IndexChangeListener) fragment).onValueChanged(prevViewType, currentPageType);
            }
        }
    }

    // page types: 1 break, 3 exercise, 4 pause, 5 finish
    private static Fragment createFragment(int pageType) {
        // Any other type, such as 2, returns null, and the callers cast the result without
        // checking.
        if (pageType == 1) {
            return BreakFragment.newInstance();
        } else if (pageType == 3) {
            return ExerciseFragment.newInstance();
        } else if (pageType == 4) {
            return PauseFragment.newInstance();
        } else if (pageType == 5) {
            return FinishFragment.newInstance();
        }
        return null;
    }

    private void readDayId() {
        dayId = getIntent().getIntExtra("day_id", 1);
    }

    /**
     * Downloads only when the file is absent; ExerciseSoundManager.startBgm reads the same
     * "workout_bgm.mp3" path.
     */
    private void downloadBgmIfMissing() {
        Context context = getApplication();
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, "workout_bgm.mp3");
        if (!file.exists()) {
            FileDownloader downloader = new FileDownloader();

            String bgmUrl = "https://firebasestorage.googleapis.com/v0/b/sample-bucket.example/o/music%2Fworkout_bgm.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
            downloader.download(bgmUrl, file);
        }
    }

    public static int getDayId() {
        return dayId;
    }

    public static Intent newIntent(Context context, int dayId, int entrancePage) {
        Intent starter = new Intent(context, SpecialExerciseActivity.class);
        starter.putExtra("entry", entrancePage);
        starter.putExtra("day_id", dayId);

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return starter;
    }

    public static int getCurrentPageType() {
        return currentPageType;
    }

    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();

        // Always reports type 3, for example when the pause page (type 4) is removed and the
        // exercise page is back.
        notifyPageChanged(fragmentManager, 3);
    }

    private boolean handleBackPressed(FragmentManager fragmentManager) {
        boolean handle = false;
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BackPressHandler) {
                // The OR assignment keeps calling the remaining fragments after one has handled
                // the press, so every handler sees it.
                handle |= ((BackPressHandler) fragment).handleBack(currentPageType);
            }
        }
        return handle;
    }

    public static void showBreakFragment(FragmentManager fragmentManager, boolean prepare) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        BreakFragment fragment = (BreakFragment) createFragment(1);
        Bundle args = new Bundle();
        args.putBoolean("prepare_page", prepare);
        fragment.setArguments(args);
        transaction.replace(R.id.content_view, fragment);
        transaction.commit();

        notifyPageChanged(fragmentManager, 1);
    }

    public static void showWarmupFragment(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_view, (ExerciseFragment) createFragment(3));
        transaction.commit();

        notifyPageChanged(fragmentManager, 3);
    }

    public static void showDoneFragment(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_view, (FinishFragment) createFragment(5));
        transaction.commit();

        notifyPageChanged(fragmentManager, 5);
    }

    public static void showSummaryFragment(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Unlike the replace helpers, this adds the pause page over the current one and records it
        // on the back stack, so the page below stays alive.
        transaction.add(R.id.content_view, createFragment(4));
        transaction.addToBackStack(null);
        transaction.commit();

        notifyPageChanged(fragmentManager, 4);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes the activity by itself; the
        // fragments decide what happens.
        handleBackPressed(getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excercise);

        readDayId();
        // The day id must be read before the first page, because BreakFragment loads the day's
        // actions from it.
        showBreakFragment(getSupportFragmentManager(), true);

        downloadBgmIfMissing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the tick player, stops the background music and cancels pending fade steps when
        // the workout screen goes away.
        ExerciseSoundManager.getInstance().release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPlayer videoPlayer = VideoPlayer.getInstance(this);
        videoPlayer.pause();
    }
}
