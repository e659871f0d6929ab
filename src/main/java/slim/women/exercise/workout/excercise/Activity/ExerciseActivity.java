/*
 * Runs one exercise session as a series of fragments shown in content_view: a prepare page, the
 * workout, a rest page stacked over it, and a finish page. The current page's tab code and the day
 * id live in static fields, so fragments can call the static show and remove methods with just a
 * FragmentManager, and can read getCurrentTab or getDayId. Each page change goes through
 * updateCurrentTab, which tells every IndexChangeListener fragment the old and new tab. Back
 * presses go to BackPressHandler fragments along with the current tab. onCreate starts on the
 * prepare page and downloads background music into app storage if it is missing.
 */
package slim.women.exercise.workout.excercise.Activity;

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
import slim.women.exercise.workout.excercise.BackPressHandler;
import slim.women.exercise.workout.excercise.IndexChangeListener;
import slim.women.exercise.workout.excercise.fragment.ExerciseBreakFragment;
import slim.women.exercise.workout.excercise.fragment.ExerciseFragment;
import slim.women.exercise.workout.excercise.fragment.FinishFragment;
import slim.women.exercise.workout.excercise.fragment.PauseFragment;

public class ExerciseActivity  extends BaseActivity{
    /**
     * Static, so it is shared by all instances and keeps the last launch's value until the next
     * onCreate overwrites it.
     */
    private static int dayId;
    /**
     * Holds one of the tab codes 1, 3, 4 or 5; it is 0 until the first page is shown.
     */
    private static int currentTab;

    /**
     * Sets the tab before notifying, so listeners that call getCurrentTab see the new value. The
     * transaction committed just before runs asynchronously, so the fragment it adds may not yet
     * be in getFragments and may not get this notice.
     */
    private static void updateCurrentTab(FragmentManager fragmentManager, int tab) {
        int oldTab = currentTab;
        currentTab = tab;
        for (Fragment fragment:fragmentManager.getFragments()) {
            if (fragment instanceof IndexChangeListener){
                ((IndexChangeListener)fragment).onValueChanged(oldTab,currentTab);
            }
        }
    }

    // Tabs: 1 prepare, 3 workout, 4 rest, 5 finish
    private static Fragment createFragment(int tab) {
        switch (tab) {
            case 1:
                return slim.women.exercise.workout.excercise.fragment.ExerciseBreakFragment.newInstance();
            case 3:
                return ExerciseFragment.newInstance();
            case 4:
                return PauseFragment.newInstance();
            case 5:
                return FinishFragment.newInstance();
            // Tab 2 and any other unlisted code yield null.
            default:
                return null;
        }
    }


    private void readDayId() {
        // Defaults to 1 when the launching intent has no day_id extra.
        dayId = getIntent().getIntExtra("day_id", 1);
    }

    public static int getDayId() {
        return dayId;
    }
    public static Intent createIntent(Context context, int dayId, int entry) {
        Intent intent = new Intent(context, ExerciseActivity.class);
        intent.putExtra("entry", entry);
        intent.putExtra("day_id", dayId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
    public static int getCurrentTab() {
        return currentTab;
    }

    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
        // Marks the workout tab, 3, whatever fragment was removed.
        updateCurrentTab(fragmentManager, 3);
    }
    /**
     * Offers the press to every BackPressHandler fragment, even after one returns true, and
     * reports whether any of them handled it.
     */
    private boolean dispatchBackPress(FragmentManager fragmentManager) {
        boolean handled = false;
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof BackPressHandler) {
                if (((BackPressHandler) fragment).handleBack(currentTab)) {
                    handled = true;
                }
            }
        }
        return handled;
    }
    public static void showPrepareFragment(FragmentManager fragmentManager, boolean prepare) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The cast ties tab 1 to ExerciseBreakFragment; the prepare flag reaches that fragment
        // through its arguments under prepare_page.
        Fragment fragment = (ExerciseBreakFragment) createFragment(1);
        Bundle bundle = new Bundle();
        bundle.putBoolean("prepare_page", prepare);
        fragment.setArguments(bundle);
        // replace removes whatever page was showing, including a rest page added on top of the
        // workout.
        transaction.replace(R.id.content_view, fragment);
        transaction.commit();
        updateCurrentTab(fragmentManager, 1);
    }
    public static void showWorkoutFragment(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_view, (ExerciseFragment) createFragment(3));
        transaction.commit();
        updateCurrentTab(fragmentManager, 3);
    }
    public static void showFinishFragment(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_view, (FinishFragment) createFragment(5));
        transaction.commit();
        updateCurrentTab(fragmentManager, 5);
    }
    public static void showRestFragment(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // add, not replace, keeps the workout fragment underneath, and addToBackStack lets the
        // rest page be popped to return to it.
        transaction.add(R.id.content_view, createFragment(4));
        transaction.addToBackStack(null);
        transaction.commit();
        updateCurrentTab(fragmentManager, 4);
    }

    // Back presses go only to the fragments; the activity is never closed here
    @Override
    public void onBackPressed() {
        dispatchBackPress(getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excercise);
        readDayId();
        // true marks the session's opening prepare page; other callers of showPrepareFragment can
        // pass false.
        showPrepareFragment(getSupportFragmentManager(), true);
        String url = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/music%2Fworkout_bgm.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        File dir = getApplication().getFilesDir();
        File file = new File(dir, "workout_bgm.mp3");
        // Downloads only when the file is absent, so later sessions reuse the copy kept in the
        // app's files directory.
        if (!file.exists()){
            FileDownloader fileDownloader = new FileDownloader();
            fileDownloader.download(url, file);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the shared sound manager once the session screen is destroyed.
        slim.women.exercise.workout.excercise.sound.ExerciseSoundManager.getInstance().release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the video player for this context whenever the screen leaves the foreground;
        // nothing in this class resumes it.
        slim.women.exercise.workout.video.VideoPlayer.getInstance(this).pause();
    }


}
