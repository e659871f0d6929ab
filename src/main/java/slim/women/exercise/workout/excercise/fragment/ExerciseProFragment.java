/*
 * Runs one timed exercise step of an advanced workout plan, with the same flow as the basic
 * exercise screen but driven by WorkoutPlan and AdvanceProgressManager. On activity creation it
 * loads the plan and the saved position, draws the pose, counter, time label and progress bar at
 * tick 0, and starts a countdown whose ticks keep them current. When the countdown ends, a
 * completion posted one second later advances plan progress and switches to the prepare or finish
 * fragment through ExerciseProActivity. Pauses from lifecycle, tab changes and the quit dialog
 * stop the timer, and mHandler together with isCounting lets a completion dropped while paused run
 * on resume.
 */
package slim.women.exercise.workout.excercise.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import exercise.girls.fitness.weightloss.R;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import slim.women.exercise.workout.StatusBarHelper;
import slim.women.exercise.workout.action.ActionListLoader;
import slim.women.exercise.workout.action.ActionView;
import slim.women.exercise.workout.action.WorkoutAction;
import slim.women.exercise.workout.action.WorkoutPlan;
import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.WorkoutDescriptions;
import slim.women.exercise.workout.base.ads.FullScreenVideoManager;
import slim.women.exercise.workout.excercise.BackPressHandler;
import slim.women.exercise.workout.excercise.CommonDialogs;
import slim.women.exercise.workout.excercise.CountdownTimer;
import slim.women.exercise.workout.excercise.IndexChangeListener;
import slim.women.exercise.workout.excercise.Activity.ExerciseProActivity;
import slim.women.exercise.workout.excercise.sound.ExerciseSoundManager;
import slim.women.exercise.workout.excercise.progress.AdvanceProgressManager;
import slim.women.exercise.workout.home.WorkoutPlanActivity;
import slim.women.exercise.workout.video.VideoPlayer;
import slim.women.exercise.workout.video.VideoSupport;

public class ExerciseProFragment extends Fragment implements IndexChangeListener, BackPressHandler {

    /**
     * Static flag shared across every instance of this fragment; the video button sets it to true
     * and this class never clears it.
     */
    public static boolean videoWatched;
    /**
     * Runs the delayed completion on the main thread; it holds nothing else, so clearing all its
     * callbacks drops only that completion.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private ProExerciseCountDownTimer countDownTimer;
    /**
     * Mirrors action.isPaired() from loadWorkoutData and switches getAdjustedTime to halving.
     */
    private boolean twoSided;

    private WorkoutPlan workout;
    /**
     * Day id from ExerciseProActivity; it selects the plan, and one less than it is compared with
     * AdvanceProgressManager's day index.
     */
    private int level;
    private TextView counterTv;
    private TextView subtitleTv;
    private ProgressBar progressBar;
    private WorkoutAction action;
    private ActionView actionView;
    private View pauseBtn;

    private Dialog quitDialog;

    private WorkoutDescriptions workoutDescriptions;

    /**
     * Saved position within the plan's exercises; it also indexes workout.getDurations().
     */
    private int index;
    /**
     * Target for the current exercise from WorkoutPlan.getDuration, used as the denominator for
     * the label and the bar.
     */
    private int duration;
    /**
     * Reset by each new timer and set true only after the delayed completion runs, so resume knows
     * whether completion is still owed.
     */
    private boolean isCounting;
    private ImageView backBtn;

    private View musicBtn, btnPlaySound;

    /**
     * Paired exercises double both the tick count and the interval, e.g. duration 8 becomes 16
     * ticks of 2000; unpaired stays 8 ticks of 1000.
     */
    private void startCountdown() {
        int adjustedDuration = action.isPaired() ? duration * 2 : duration;
        long tickInterval = action.isPaired() ? 2000L : 1000L;

        countDownTimer = new ProExerciseCountDownTimer(adjustedDuration, tickInterval);
        countDownTimer.scheduleNextTick();
    }

    /**
     * Counter is index + 1 over the exercise count, e.g. index 2 of 6 shows "3/6".
     */
    private void updateCounter() {
        String counterText = (getCurrentIndex() + 1) + "/" + workout.getExercises().length;
        counterTv.setText(counterText);
    }

    /**
     * Starts activated when isSpeakLevelAll is true; each click inverts it and stores speak level
     * 3 for on or 2 for off.
     */
    private void setupSoundBtn() {
        ExerciseSoundManager soundManager = ExerciseSoundManager.getInstance();
        boolean voiceEnabled = soundManager.isSpeakLevelAll();
        btnPlaySound.setActivated(voiceEnabled);
        btnPlaySound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean newState = !btnPlaySound.isActivated();
                btnPlaySound.setActivated(newState);
                int speakLevel = newState ? 3 : 2;
                soundManager.setSpeakLevel(speakLevel);
            }
        });
    }

    /**
     * Shown only if workout_bgm.mp3 exists under the app's files directory; otherwise it is hidden
     * with no listener. Clicking inverts the state, persists it through setBgmEnabled, and plays
     * or pauses the music right away.
     */
    private void setupMusicBtn() {
        ExerciseSoundManager soundManager = ExerciseSoundManager.getInstance();

        if (hasMusicFile(getActivity())) {
            musicBtn.setVisibility(View.VISIBLE);
            musicBtn.setActivated(soundManager.isBgmEnabled());
            musicBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean bgmState = !musicBtn.isActivated();
                    musicBtn.setActivated(bgmState);
                    soundManager.setBgmEnabled(bgmState);

                    if (bgmState) {

                        soundManager.playBgm();
                    } else {
                        soundManager.pauseBgm();

                    }
                }
            });
        } else {
            musicBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Delegates to ExerciseProActivity.showRestFragment; the timer is not touched here.
     */
    private void setupPauseBtn() {
        pauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExerciseProActivity.showRestFragment(getActivity().getSupportFragmentManager());
            }
        });
    }

    /**
     * Safe to call after onDestroy; it then does nothing because actionView is null.
     */
    private void setScreenKeepOn(boolean keepOn) {
        if (actionView != null) {
            actionView.setKeepScreenOn(keepOn);
        }
    }

    /**
     * Opens the prepare fragment, passing false; skipped when no activity is attached.
     */
    private void showRestFragment() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ExerciseProActivity.showPrepareFragment(activity.getSupportFragmentManager(), false);
        }
    }

    private void showCompleteFragment() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ExerciseProActivity.showFinishFragment(activity.getSupportFragmentManager());
        }
    }

    /**
     * The timer stops once the dialog is on screen, freezing the exercise until the user answers.
     * Confirming finishes the activity and may show the shared full-screen ad when AppUtils
     * permits and one exists; cancelling resumes the timer. quitDialog keeps a reference for
     * handleBack.
     */
    private void showQuitDialog(final Activity activity) {
        quitDialog = CommonDialogs.showConfirmDialog(activity, 0, R.string.quit_tips, null, new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                        if (AppUtils.shouldShowHalfScreen(getActivity())) {
                            FullScreenVideoManager fullScreenAd = WorkoutPlanActivity.fullScreenVideo;
                            if (fullScreenAd != null) {
                                fullScreenAd.showAd();
                            }
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        resumeTimer();
                    }
                });
        quitDialog.show();
        stopTimer();
    }

    /**
     * Builds "elapsed/duration", two spaces, then the subtitle; clamping with min caps the first
     * number at duration, e.g. "8/8". Returns early when detached.
     */
    private void updateTimeLabel(int elapsedTime) {
        if (getActivity() == null) {
            return;
        }
        String subtitle = workoutDescriptions.getSubtitle(action.getId());
        String currentTime = Math.min(getAdjustedTime(elapsedTime), duration) + "/" + duration;
        String title = currentTime + "  " + subtitle;
        subtitleTv.setText(title);
    }

    private void updateActionFrame(int elapsedTime) {
        if (actionView != null) {
            actionView.setPoseIndex(elapsedTime);
        }
    }

    /**
     * Called once per tick: the frame index takes the raw tick, and the other three updates work
     * from the adjusted count.
     */
    private void refreshProgress(int elapsedTime) {
        updateActionFrame(elapsedTime);
        updateTimeLabel(elapsedTime);
        updateProgressBar(elapsedTime);
        reportProgress(elapsedTime);
    }

    /**
     * Tests, in order, whether the day is completed, whether the exercise list is completed, or
     * whether more remain. The first two reset the plan's saved position to 0, show the finish
     * fragment and stop the music; the last saves index + 1 and shows the prepare fragment.
     * AdvanceProgressManager's own counters change only under isLastLevel, so replaying another
     * day leaves them untouched.
     */
    private void moveToNextAction() {
        int totalActions = workout.getExercises().length;
        AdvanceProgressManager progressManager = AdvanceProgressManager.getInstance();
        int currentDayIndex = getLevelIndex();
        int currentActionIndex = getCurrentIndex();

        if (progressManager.isDayCompleted(currentDayIndex, currentActionIndex, totalActions)) {

            if (isLastLevel()) {
                progressManager.resetProgress();
            }
            progressManager.setDayProgress(workout.getPlanId(), 0);
            showCompleteFragment();
            ExerciseSoundManager.getInstance().stopBgm();
        } else if (progressManager.isActionCompleted(currentActionIndex, totalActions)) {

            if (isLastLevel()) {
                progressManager.moveToNextDay();
            }
            progressManager.setDayProgress(workout.getPlanId(), 0);
            showCompleteFragment();
            ExerciseSoundManager.getInstance().stopBgm();
        } else {

            if (isLastLevel()) {
                progressManager.nextAction();
            }
            progressManager.setDayProgress(workout.getPlanId(), currentActionIndex + 1);
            showRestFragment();
        }
    }

    /**
     * Progress is saved and the next fragment opened before the total time is recorded, which
     * still uses the current exercise's fields. The sound manager's remaining count is reset last,
     * ready for the next exercise.
     */
    private void finishCurrentAction() {
        moveToNextAction();
        syncDuration();
        ExerciseSoundManager.getInstance().resetLastRemaining();
    }

    /**
     * Converts adjusted time to a share of the bar's max, e.g. 3 of 12 with a max of 100 gives 25.
     */
    private void updateProgressBar(int elapsedTime) {
        if (getActivity() == null) {
            return;
        }
        int adjustedTime = getAdjustedTime(elapsedTime);
        int progressValue = (int) (adjustedTime * 1.0f / duration * progressBar.getMax());
        progressBar.setProgress(progressValue);
    }

    /**
     * Passes raw and adjusted counts, the paired flag and this exercise's entry in
     * workout.getDurations() to the sound manager.
     */
    private void reportProgress(int elapsedTime) {
        int adjustedTime = getAdjustedTime(elapsedTime);
        ExerciseSoundManager.getInstance().onRepTick(elapsedTime, adjustedTime, twoSided, workout.getDurations()[getCurrentIndex()]);
    }

    /**
     * Returns false for a null context, which hides the music toggle.
     */
    private boolean hasMusicFile(Context context) {
        if (context == null) {
            return false;
        }
        return new File(context.getApplicationContext().getFilesDir(), "workout_bgm.mp3").exists();
    }

    private int getCurrentIndex() {
        return index;
    }

    /**
     * Day id minus one, e.g. 5 gives 4, which is compared with getAdvanceDayIndex.
     */
    private int getLevelIndex() {
        return level - 1;
    }

    /**
     * Tick count times tick interval, as in startCountdown: duration 8 paired gives 16 × 2000 =
     * 32000, and unpaired gives 8 × 1000 = 8000.
     */
    private long getTotalDuration() {
        return (action.isPaired() ? duration * 2 : duration) * (action.isPaired() ? 2000L : 1000L);
    }

    // Paired actions tick twice per repetition, so the tick count is halved (rounded up).
    private int getAdjustedTime(int elapsedTime) {
        // E.g. tick 1 gives 1, tick 2 gives 1, tick 3 gives 2, and the final tick, 16, of a paired
        // duration of 8 gives 8.
        if (twoSided) {
            return (elapsedTime + 1) / 2;
        }
        return elapsedTime;
    }

    /**
     * True only when the day on screen equals AdvanceProgressManager's current day;
     * moveToNextAction checks it before every counter change.
     */
    private boolean isLastLevel() {
        AdvanceProgressManager progressManager = AdvanceProgressManager.getInstance();
        return progressManager.getAdvanceDayIndex() == getLevelIndex();
    }

    /**
     * Must precede every read of workout, action or duration, which is why onActivityCreated calls
     * it first. The saved day progress is used directly as an array index, so an out-of-range
     * value throws ArrayIndexOutOfBoundsException.
     */
    private void loadWorkoutData() {
        level = ExerciseProActivity.getDayId();
        workout = ActionListLoader.load(level);
        index = AdvanceProgressManager.getInstance().getDayProgress(level);
        action = workout.getExercises()[index];
        duration = WorkoutPlan.getDuration(workout, index);
        twoSided = action.isPaired();
    }

    public static Fragment newInstance() {
        return new ExerciseProFragment();
    }

    /**
     * Clearing mHandler cancels an onFinish completion that has not run yet; resumeWorkout later
     * runs it through the isFinished check.
     */
    private void pauseWorkout() {
        stopTimer();
        ExerciseSoundManager.getInstance().pauseBgm();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Releases the screen keep-on flag only when a timer exists.
     */
    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            setScreenKeepOn(false);
        }
    }

    /**
     * Does nothing unless ExerciseProActivity's current tab is 3, the value on which
     * onValueChanged resumes.
     */
    private void resumeWorkout() {
        if (ExerciseProActivity.getCurrentTab() == 3) {
            resumeTimer();
            ExerciseSoundManager.getInstance().playBgm();
            // The timer finished while paused before the delayed completion ran.
            if (countDownTimer != null && countDownTimer.isFinished() && !isCounting) {
                finishCurrentAction();
            }
        }
    }

    /**
     * Sets screen keep-on even when there is no timer.
     */
    private void resumeTimer() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
        setScreenKeepOn(true);
    }

    /**
     * Records the finished exercise's total time in AdvanceProgressManager's day record.
     */
    private void syncDuration() {
        long totalDuration = getTotalDuration();
        AdvanceProgressManager.getInstance().saveDayRecord(totalDuration);
    }

    private void loadActionPoses() {
        actionView.setActionPoseResIds(action.getImageRes());
    }

    /**
     * Resumes when the new value is 3 and pauses for any other; the previous value is not used.
     */
    @Override
    public void onValueChanged(int from, int to) {
        if (to == 3) {
            resumeWorkout();
        } else {
            pauseWorkout();
        }
    }

    private void setupBackBtn() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack(3);
            }
        });
    }

    /**
     * Returns true for id 3 and false for all others. If the quit dialog is up, it is dismissed
     * and its reference cleared; otherwise a new one is shown, which stops the timer.
     */
    @Override
    public boolean handleBack(int id) {
        if (id == 3) {
            if (quitDialog != null && quitDialog.isShowing()) {
                quitDialog.dismiss();
                quitDialog = null;
            } else {
                showQuitDialog(getActivity());
            }
            return true;
        }
        return false;
    }

    /**
     * Views are already bound by onViewCreated here. The plan loads first, then the display is
     * drawn at tick 0, buttons are wired and the countdown starts.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadWorkoutData();
        updateCounter();
        updateTimeLabel(0);
        updateProgressBar(0);
        loadActionPoses();
        setupPauseBtn();
        updateActionFrame(0);
        setupMusicBtn();
        setupSoundBtn();
        startCountdown();
        setupBackBtn();
    }

    /**
     * Creates workoutDescriptions before onActivityCreated calls updateTimeLabel.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), com.bytedance.sdk.openadsdk.R.color.colorPrimaryDark);
        workoutDescriptions = new WorkoutDescriptions(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise, container, false);
    }

    /**
     * Stops the pose view and the timer and nulls both, turning later timer and screen calls into
     * no-ops.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionView != null) {
            actionView.stop();
        }
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
        actionView = null;
        countDownTimer = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseWorkout();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeWorkout();
    }

    /**
     * Binds all view fields that the setup methods in onActivityCreated need.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        counterTv = view.findViewById(R.id.exercise_progress_text);
        subtitleTv = view.findViewById(R.id.exercise_title);
        progressBar = view.findViewById(R.id.exercise_progress_bar);
        actionView = view.findViewById(R.id.exercise_action_view);
        pauseBtn = view.findViewById(R.id.exercise_pause_btn);
        musicBtn = view.findViewById(R.id.exercise_music_btn);
        btnPlaySound = view.findViewById(R.id.exercise_sound_human_btn);
        backBtn = view.findViewById(R.id.exercise_back_btn);

        // Shows the rest fragment, then plays this exercise's video and sets videoWatched.
        View watchVideoBtn = view.findViewById(R.id.exercise_video_btn);
        watchVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the video only when VideoSupport reports it supported. Otherwise the user
                // is told so.
                if (VideoSupport.isSupported()) {
                    ExerciseProActivity.showRestFragment(getActivity().getSupportFragmentManager());
                    VideoPlayer player = VideoPlayer.getInstance(getActivity());
                    player.play(action.getVideoId(), true);
                    videoWatched = true;
                } else {
                    VideoSupport.showNotSupported(getActivity());
                }
            }
        });
    }

    /**
     * Timer for one exercise; startCountdown builds a fresh one for each exercise.
     */
    private class ProExerciseCountDownTimer extends CountdownTimer {
        public ProExerciseCountDownTimer(int count, long interval) {
            super(count, interval);
            isCounting = false;
        }

        /**
         * Posts completion one second later on mHandler; isCounting becomes true only after
         * finishCurrentAction returns, so a pause in that second leaves completion to
         * resumeWorkout.
         */
        @Override
        public void onFinish() {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishCurrentAction();
                    isCounting = true;
                }
            }, 1000L);
        }

        /**
         * Passes the tick number on to refreshProgress.
         */
        @Override
        public void onTick(int tick, int ticksLeft) {
            refreshProgress(tick);
        }
    }
}
