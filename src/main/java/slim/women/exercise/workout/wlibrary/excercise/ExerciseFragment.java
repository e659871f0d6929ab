/*
 * Runs one workout action, whose index comes from the saved day progress. An ExerciseTimer ticks
 * once per repetition, or twice as many ticks of two seconds each for paired actions, and each
 * tick drives the pose frame, the "n/total" title, the progress bar and the sound manager's
 * repetition prompt. About one second after the last tick it records a duration and saves the next
 * index before showing the rest break, or saves zero before showing the finish screen. The
 * activity's step notifications pause the exercise when it leaves step 3 and resume it on return.
 * The pause and video buttons lay the step-4 overlay on top, other buttons toggle background music
 * and voice level, and back opens a quit dialog.
 */
package slim.women.exercise.workout.wlibrary.excercise;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import exercise.girls.fitness.weightloss.R;

import java.io.File;

import slim.women.exercise.workout.StatusBarHelper;
import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.action.ActionView;
import slim.women.exercise.workout.action.WorkoutAction;
import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.ChannelConfig;
import slim.women.exercise.workout.base.WorkoutDescriptions;
import slim.women.exercise.workout.excercise.BackPressHandler;
import slim.women.exercise.workout.excercise.CommonDialogs;
import slim.women.exercise.workout.excercise.CountdownTimer;
import slim.women.exercise.workout.excercise.IndexChangeListener;
import slim.women.exercise.workout.excercise.progress.ProgressManager;
import slim.women.exercise.workout.excercise.sound.ExerciseSoundManager;
import slim.women.exercise.workout.video.VideoPlayer;
import slim.women.exercise.workout.video.VideoSupport;

public class ExerciseFragment extends Fragment implements IndexChangeListener, BackPressHandler {
    /**
     * Position of this action in the day's list. It is read from day progress under key dayId +
     * 100 (day 3 uses 103) and written back there by completeExercise.
     */
    private int currentActionIndex;
    /**
     * Target repetition count for this action. For paired actions it counts pairs, while the timer
     * counts individual sides.
     */
    private int actionCount;
    private WorkoutAction currentAction;
    /**
     * True for paired actions, where each repetition takes two ticks; see getCount.
     */
    private boolean perSide;
    private int dayId;
    private ActionList actions;
    private WorkoutDescriptions workoutDescriptions;

    private ExerciseTimer timer;
    /**
     * Set once the delayed completion has run, so resumeExercise does not complete the step a
     * second time.
     */
    private boolean timerDone;

    /**
     * Carries the delayed completion; pauseExercise clears all of its callbacks.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private TextView progressText;
    private TextView titleText;
    private ProgressBar progressBar;
    private ActionView actionView;
    private View pauseButton;
    private View musicButton;
    private View humanSoundButton;

    private ImageView backButton;

    private Dialog quitDialog;

    private void updateCounter() {
        // For example, index 2 in an 8-action day shows "3/8".
        String text = (getCurrentIndex() + 1) + "/" + actions.getActions().length;
        progressText.setText(text);
    }

    private void setupSoundButton() {
        final ExerciseSoundManager soundManager = ExerciseSoundManager.getInstance();
        boolean all = soundManager.isSpeakLevelAll();
        humanSoundButton.setActivated(all);
        humanSoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean all = !humanSoundButton.isActivated();
                humanSoundButton.setActivated(all);
                // 3 = speak everything, 2 = countdown only
                int level = all ? 3 : 2;
                soundManager.setSpeakLevel(level);
            }
        });
    }

    private void setupMusicButton() {
        final ExerciseSoundManager soundManager = ExerciseSoundManager.getInstance();
        // The music button is shown only if the file the activity downloads already exists, so it
        // stays hidden until the download has finished and this screen is built again.
        if (hasMusicFile(getActivity())) {
            musicButton.setVisibility(View.VISIBLE);
            final boolean bgmActived = soundManager.isBgmEnabled();
            musicButton.setActivated(bgmActived);
            musicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean play = !musicButton.isActivated();
                    musicButton.setActivated(play);
                    soundManager.setBgmEnabled(play);
                    if (play) {
                        soundManager.playBgm();
                    }else {
                        soundManager.pauseBgm();
                    }
                }
            });
        } else {
            musicButton.setVisibility(View.GONE);
        }
    }

    private void setupPauseButton() {
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds the step-4 overlay above this fragment; the activity's step notification
                // then pauses the exercise.
                MyWorkoutExerciseActivity.showVideo(getActivity().getSupportFragmentManager());
            }
        });
    }

    private void setScreenOn(boolean screenOn) {
        if (actionView != null) {
            actionView.setKeepScreenOn(screenOn);
        }
    }

    private void goToPrepare() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MyWorkoutExerciseActivity.showPrepare(activity.getSupportFragmentManager(), false);
        }
    }

    private void goToFinish() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MyWorkoutExerciseActivity.showFinish(activity.getSupportFragmentManager());
        }
    }

    private void showQuitDialog(final Activity activity) {
        quitDialog = CommonDialogs.showConfirmDialog(
                activity,
                0,
                R.string.quit_tips,
                null,
                new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                     boolean showAd=   ChannelConfig.shouldShowAds(getActivity());
                     if(showAd){
                         AppUtils.shouldShowHalfScreen(getActivity());
                     }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        startTimer();
                    }
                });

        quitDialog.show();
        stopTimer();
    }

    private void updateProgressText(int done) {
        // Timer callbacks can arrive after the fragment has left its activity, so the update is
        // skipped then.
        if (getActivity() == null) {
            return;
        }
        String actionTitle = workoutDescriptions.getSubtitle(currentAction.getId());
        // Clamped so the count never shows more than the target, for example "12/12  title".
        String progress = Math.min(getCount(done), actionCount) + "/" + actionCount + "  " + actionTitle;
        titleText.setText(progress);
    }

    private void updateActionView(int done) {
        if (actionView != null) {
            actionView.setPoseIndex(done);
        }
    }

    /**
     * Every view and the sound prompt derive from the same tick value, so they stay in step.
     */
    private void refresh(int done) {
        updateActionView(done);
        updateProgressText(done);
        updateProgressBar(done);
        recordProgress(done);
    }

    /**
     * ProgressManager.isActionCompleted decides whether this was the last action. If so, the saved
     * index is reset to 0 for the next session. Otherwise the next index is saved before the rest
     * break is shown, and the break reads it back in its own loadData.
     */
    private void completeExercise() {
        int actionlength = actions.getActions().length;
        ProgressManager progressManager = ProgressManager.getInstance();
        int previousDayId = getPreviousDayId();
        int index = getCurrentIndex();
        if(progressManager.isActionCompleted(index,actionlength)) {
            progressManager.setDayProgress(dayId + 100, 0);
            goToFinish();
            ExerciseSoundManager.getInstance().stopBgm();
        }
        else {
            progressManager.setDayProgress(dayId + 100, getCurrentIndex() + 1);
            goToPrepare();
        }
    }


    private void completeStep() {
        // Advances to the next screen first, then records the duration and resets the sound
        // manager's remaining-count tracking.
        completeExercise();
        saveDuration();
        ExerciseSoundManager.getInstance().resetLastRemaining();
    }

    private void updateProgressBar(int done) {
        if (getActivity() == null) {
            return;
        }
        // Scales the fraction of repetitions done to the bar: a count of 6 out of 12 with a max of
        // 100 gives 50.
        int progressValue = (int) (getCount(done) * 1.0f / actionCount * progressBar.getMax());
        progressBar.setProgress(progressValue);
    }

    private void recordProgress(int done) {
        int value = getCount(done);
        // The target count stored for the current action in the day's list, passed to the sound
        // manager alongside the raw tick and the derived count.
        int section = actions.getCounts()[getCurrentIndex()];
        ExerciseSoundManager.getInstance().onRepTick(done, value, perSide, section);
    }


    private boolean hasMusicFile(Context context) {
        if (context == null) {
            return false;
        }
        File musicFile = new File(context.getApplicationContext().getFilesDir(), "workout_bgm.mp3");
        return musicFile.exists();
    }


    private int getCurrentIndex() {
        return currentActionIndex;
    }

    private int getPreviousDayId() {
        return dayId - 1;
    }




    /**
     * Returns milliseconds: the tick count times the tick length, using the same paired-action
     * branch as createTimer.
     */
    private long calcDuration() {
        int count = actionCount;
        if (currentAction.isPaired()) {
            count = count * 2;
        }
        long durationSecond = count * (currentAction.isPaired() ? 2000L : 1000L);
        return durationSecond;
    }

    /**
     * Maps ticks to repetitions for paired actions, rounding up: tick 4 gives 2 and tick 5 gives
     * 3. Values for non-paired actions pass through unchanged.
     */
    private int getCount(int done) {
        if (perSide) {
            done = (done + 1) / 2;
        }
        return done;
    }


    private void loadData() {
        dayId = MyWorkoutExerciseActivity.getDayId();
        actions = MyWorkoutExerciseActivity.buildActions(dayId);
        // Must come before the next lines, which all index the list with it.
        currentActionIndex = ProgressManager.getInstance().getDayProgress(dayId + 100);
  currentAction = actions.getActions()[currentActionIndex];
        actionCount = ActionList.getCount(actions, currentActionIndex);
        perSide = currentAction.isPaired();
    }

    public static Fragment newInstance() {
        return new ExerciseFragment();
    }


    /**
     * Removing all handler callbacks also drops a pending delayed completion; resumeExercise then
     * completes the step itself if the timer had already finished.
     */
    private void pauseExercise() {
        stopTimer();
        ExerciseSoundManager.getInstance().pauseBgm();
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();

            setScreenOn(false);
        }
    }

    private void resumeExercise() {
        // Runs only while the activity reports the exercise step, so onResume under the step-4
        // overlay does not restart the timer.
        if (MyWorkoutExerciseActivity.getCurrentStep() == 3) {
            startTimer();
            ExerciseSoundManager.getInstance().playBgm();
            // Handles a finish whose delayed completion was cancelled by pauseExercise.
            if (timer != null && timer.isFinished() && !timerDone) {
                completeStep();
            }
        }
    }

    private void startTimer() {
        // The timer is null after onDestroy, so a late call only changes the keep-screen-on flag.
        if (timer != null) {
            timer.start();
        }
        setScreenOn(true);
    }

    private void saveDuration() {
        long timeTemp = calcDuration();

        ProgressManager.getInstance().saveDayRecord(timeTemp);
    }

    private void updateActionPose() {
        actionView.setActionPoseResIds(currentAction.getImageRes());
    }

    private void bindBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack(3);
            }
        });
    }

    /**
     * A paired action with a target of 10 gives 20 ticks of 2000 ms, and a plain one gives 10
     * ticks of 1000 ms. The timer is only prepared here; it begins running when resumeExercise
     * calls startTimer.
     */
    private void createTimer() {
        boolean pairAction = currentAction.isPaired();
        int duration = actionCount;
        if (pairAction) {
            duration = duration * 2;
        }
        long tickDuration = pairAction ? 2000L : 1000L;
        timer = new ExerciseTimer(duration, tickDuration);
        timer.scheduleNextTick();
    }

    @Override
    public void onValueChanged(int oldStep, int currentStep) {
        if (currentStep == 3) {
            resumeExercise();
        } else {
            pauseExercise();
        }
    }

    @Override
    public boolean handleBack(int step) {
        // Reacts only at step 3. The on-screen back button passes 3 directly, so it behaves like
        // the back key.
        if (step == 3) {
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadData must run before the view updates and createTimer, which all read the current
        // action and its counts.
        loadData();

        updateCounter();
        updateProgressText(0);
        updateProgressBar(0);
        updateActionPose();
        setupPauseButton();
        updateActionView(0);
        setupMusicButton();
        setupSoundButton();
        createTimer();
        bindBackButton();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), com.bytedance.sdk.openadsdk.R.color.colorPrimaryDark);
        workoutDescriptions = new WorkoutDescriptions(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionView != null) {
            actionView.stop();
        }
        // The timer and view references are cleared so later callbacks find null.
        if (timer != null) {
            timer.stop();
        }
        actionView = null;
        timer = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseExercise();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeExercise();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressText = view.findViewById(R.id.exercise_progress_text);
        titleText = view.findViewById(R.id.exercise_title);
        progressBar = view.findViewById(R.id.exercise_progress_bar);
        actionView = view.findViewById(R.id.exercise_action_view);

        pauseButton = view.findViewById(R.id.exercise_pause_btn);

        musicButton = view.findViewById(R.id.exercise_music_btn);

        humanSoundButton = view.findViewById(R.id.exercise_sound_human_btn);

        backButton = view.findViewById(R.id.exercise_back_btn);

        // Plays the current action's video over the step-4 overlay when VideoSupport reports
        // support; otherwise it shows the not-supported notice.
        View video=view.findViewById(R.id.exercise_video_btn);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(VideoSupport.isSupported()){
                    MyWorkoutExerciseActivity.showVideo(getActivity().getSupportFragmentManager());
                    VideoPlayer.getInstance(getActivity()).play(currentAction.getVideoId(),true);
                }else {
                    VideoSupport.showNotSupported(getActivity());
                }
            }
        });
    }

    /**
     * Timer from the workout package that counts a fixed number of ticks of fixed length.
     * Constructing one marks the step as not done.
     */
    private class ExerciseTimer extends CountdownTimer {

        public ExerciseTimer(int tickCount, long tickDuration) {
            super(tickCount, tickDuration);
            timerDone = false;
        }

        @Override
        public void onFinish() {
            // 延迟 1 秒
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    completeStep();
                    timerDone = true;
                }
            }, 1000L);
        }

        @Override
        public void onTick(int tick, int ticksLeft) {
            // Passes the tick count; the pose frame, title, bar and sound prompt are all derived
            // from it.
            refresh(tick);
        }
    }
}
