/*
 * Runs one timed exercise of the current day's workout. It reads the day id and saved progress
 * from shared state, picks the action at that position, and drives a countdown whose ticks update
 * the pose, title, progress bar and voice cues. When the countdown ends it records the duration,
 * then either advances the saved day progress and opens the break page, or resets the progress and
 * opens the done page. Lifecycle callbacks and page-change notifications pause and resume the
 * timer and music, and the back button goes through a quit dialog. Views are bound in
 * onViewCreated and must exist before onActivityCreated loads the level and starts the timer.
 */
package slim.women.exercise.workout.excercise.special;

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

import slim.women.exercise.workout.SpecialActivity;
import slim.women.exercise.workout.StatusBarHelper;
import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.action.ActionRepository;
import slim.women.exercise.workout.action.ActionView;
import slim.women.exercise.workout.action.WorkoutAction;
import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.WorkoutDescriptions;
import slim.women.exercise.workout.base.ads.FullScreenVideoManager;
import slim.women.exercise.workout.discover.TopWorkoutActivity;
import slim.women.exercise.workout.excercise.BackPressHandler;
import slim.women.exercise.workout.excercise.CommonDialogs;
import slim.women.exercise.workout.excercise.CountdownTimer;
import slim.women.exercise.workout.excercise.IndexChangeListener;
import slim.women.exercise.workout.excercise.sound.ExerciseSoundManager;
import slim.women.exercise.workout.excercise.progress.ProgressManager;
import slim.women.exercise.workout.video.VideoPlayer;
import slim.women.exercise.workout.video.VideoSupport;

public class ExerciseFragment extends Fragment implements IndexChangeListener, BackPressHandler {
    /**
     * Set when the video button starts playback. It is static, so all instances share it, and
     * nothing here resets it.
     */
    public static boolean videoWatched;
    /**
     * Repetition count for the current action. Tick values are converted back to reps and clamped
     * to this number.
     */
    private int total;
    /**
     * Position of the current action in the day's list, taken from the saved day progress.
     */
    private int index;
    private int level;
    /**
     * True for paired actions, which use two ticks per rep. This flag drives adjustCount and the
     * voice cue.
     */
    private boolean halfSpeed;
    /**
     * Each new timer clears this flag, and only the delayed completion sets it, so resumeExercise
     * can tell whether a finished countdown was never completed.
     */
    private boolean timerFinished;

    private TextView progressText;
    private TextView titleText;
    private View pauseButton;
    private ProgressBar progressBar;
    private ActionView actionView;
    private View musicButton;
    private WorkoutDescriptions formatter;

    private ActionList actionGroup;
    private WorkoutAction currentAction;
    private ExerciseTimer timer;

    private Dialog quitDialog;
    private View soundButton;
    private ImageView backButton;
    /**
     * Main-thread handler that holds the delayed completion posted by onFinish. pauseExercise
     * clears all its callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shows the action's position counting from one. For example, index 2 in an eight-action day
     * gives "3/8".
     */
    private void updateProgressText() {
        int count = actionGroup.getActions().length;
        int currentIndex = getIndex();
        String text = currentIndex + 1 + "/" + count;
        progressText.setText(text);
    }

    private void setupSoundButton() {
        final ExerciseSoundManager soundManager = ExerciseSoundManager.getInstance();
        boolean soundEnabled = soundManager.isSpeakLevelAll();
        soundButton.setActivated(soundEnabled);
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Activated maps to speak level 3 and deactivated to speak level 2. The starting
                // state comes from isSpeakLevelAll.
                boolean activated = !soundButton.isActivated();
                soundButton.setActivated(activated);
                int speakLevel = activated ? 3 : 2;
                soundManager.setSpeakLevel(speakLevel);
            }
        });
    }

    private void setupMusicButton() {
        final ExerciseSoundManager musicManager = ExerciseSoundManager.getInstance();
        // The music toggle appears only when a workout_bgm.mp3 exists in the app's private files
        // directory. Otherwise it is hidden and gets no listener.
        if (hasBgmFile(getActivity())) {
            musicButton.setVisibility(View.VISIBLE);
            musicButton.setActivated(musicManager.isBgmEnabled());
            musicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = !musicButton.isActivated();
                    musicButton.setActivated(selected);
                    musicManager.setBgmEnabled(selected);

                    if (selected) {
                        musicManager.playBgm();
                    } else {
                        musicManager.pauseBgm();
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
                SpecialExerciseActivity.showSummaryFragment(getActivity().getSupportFragmentManager());
            }
        });
    }

    private void setScreenOn(boolean keepScreenOn) {
        if (actionView != null) {
            actionView.setKeepScreenOn(keepScreenOn);
        }
    }

    private void showNextPage() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            SpecialExerciseActivity.showBreakFragment(activity.getSupportFragmentManager(), false);
        }
    }

    private void showSummaryPage() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            SpecialExerciseActivity.showDoneFragment(activity.getSupportFragmentManager());
        }
    }

    /**
     * The confirm action finishes the activity and, when half-screen ads apply, shows the first ad
     * controller that is not null. The cancel action restarts the countdown. The timer stays
     * stopped while the dialog is up.
     */
    private void showQuitDialog(Activity activity) {
        quitDialog = CommonDialogs.showConfirmDialog(activity, 0, R.string.quit_tips,
                null, new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                        if (AppUtils.shouldShowHalfScreen(getActivity())) {
                            FullScreenVideoManager adController = SpecialActivity
                                    .fullScreenVideoManager;
                            if (adController != null) {
                                adController.showAd();
                            } else {
                                adController = TopWorkoutActivity.interstitialAd;
                                if (adController != null) {
                                    adController.showAd();
                                }
                            }
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        pauseTimer();
                    }
                });
        quitDialog.show();
        stopTimer();
    }

    private void updateTitle(int value) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        String actionName = formatter.getSubtitle(currentAction.getId());
        // Converts the tick to a rep and caps it at total before building the text "rep/total
        // name".
        int current = Math.min(adjustCount(value), total);
        String titleStr = current + "/" + total + "  " + actionName;
        titleText.setText(titleStr);
    }

    private void updateActionView(int newValue) {
        if (actionView == null) return;
        actionView.setPoseIndex(newValue);
    }

    /**
     * Runs on every tick in this order: pose, title, progress bar, then the voice cue for that
     * tick.
     */
    private void refreshViews(int newValue) {
        updateActionView(newValue);
        updateTitle(newValue);
        updateProgressBar(newValue);
        saveProgress(newValue);
    }

    /**
     * If isActionCompleted reports the day finished, progress for this day id resets to 0, the
     * done page opens and music stops. Otherwise the saved progress moves to the next index, so
     * later screens load the next action, and the break page opens.
     */
    private void advanceAction() {
        int count = actionGroup.getActions().length;

        ProgressManager progressManager = ProgressManager.getInstance();
        getLevelOffset();
        int actionIndex = getIndex();
        boolean done = progressManager.isActionCompleted(actionIndex, count);
        if (done) {
            progressManager.setDayProgress(actionGroup.getId(), 0);
            showSummaryPage();
            ExerciseSoundManager soundManager = ExerciseSoundManager.getInstance();
            soundManager.stopBgm();
        } else {
            progressManager.setDayProgress(actionGroup.getId(), getIndex() + 1);
            showNextPage();
        }
    }

    /**
     * Runs once per finished action. It advances progress, records the action's full planned
     * duration, and then resets the sound manager's last-remaining state.
     */
    private void onActionDone() {
        advanceAction();

        saveDuration();

        ExerciseSoundManager soundManager = ExerciseSoundManager.getInstance();
        soundManager.resetLastRemaining();
    }

    private void updateProgressBar(int value) {
        Activity activity = getActivity();
        if (activity == null) return;

        // Scales the fraction of reps done to the bar's maximum. For example, 5 of 20 reps with a
        // max of 100 gives 25. The 1.0f forces float division.
        float progress = 1.0f * adjustCount(value) / total;
        int maxProgress = (int)(progressBar.getMax() * progress);

        progressBar.setProgress(maxProgress);
    }

    private void saveProgress(int intervalCountRemaining) {
        int count = adjustCount(intervalCountRemaining);
        ExerciseSoundManager manager = ExerciseSoundManager.getInstance();
        // Sends the raw tick, its rep equivalent, the paired flag, and this action's configured
        // count taken from the group's counts array at the current index.
        int currentAction = actionGroup.getCounts()[getIndex()];
        manager.onRepTick(intervalCountRemaining, count, halfSpeed, currentAction);
    }

    private boolean hasBgmFile(Context context) {
        if (context == null) return false;

        Context appContext = context.getApplicationContext();
        File privateDirectory = appContext.getFilesDir();
        File privateFile = new File(privateDirectory, "workout_bgm.mp3");
        return privateFile.exists();
    }

    /**
     * Countdown tied to this fragment. Each tick refreshes the views, and the finish is deferred
     * on the main handler.
     */
    private class ExerciseTimer extends CountdownTimer {
        public ExerciseTimer(int intervalCount, long interval) {
            super(intervalCount, interval);
            timerFinished = false;
        }

        @Override
        public void onTick(int tick, int ticksLeft) {
            refreshViews(tick);
        }

        @Override
        public void onFinish() {
            // Completion runs one second after the countdown ends. If pauseExercise removes this
            // callback first, timerFinished stays false and resumeExercise runs the completion
            // instead.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onActionDone();
                    timerFinished = true;
                }
            }, 1000);
        }
    }

    private int getIndex() {
        return index;
    }

    private int getLevelOffset() {
        return level - 1;
    }

    /**
     * Gives the same length the timer runs: tick count times interval. For example, a paired
     * action with total 10 gives 20 ticks of 2000 ms, which is 40000 ms.
     */
    private long computeDuration() {
        boolean isPaired = currentAction.isPaired();
        int count = (isPaired ? 2 : 1) * total;
        long interval = isPaired ? 2000 : 1000;
        return count * interval;
    }

    // Paired actions tick twice per rep.
    private int adjustCount(int countDown) {
        // With halfSpeed, (tick + 1) / 2 maps ticks 1, 2, 3, 4 to reps 1, 1, 2, 2. Without it,
        // ticks are returned as reps.
        if (halfSpeed) {
            countDown++;
            countDown /= 2;
        }
        return countDown;
    }

    /**
     * The day id serves both as the level and as the key for saved progress. The saved index must
     * lie within the action list, or the array access throws.
     */
    private void loadLevel() {
        int workoutId = SpecialExerciseActivity.getDayId();
        level = workoutId;
        actionGroup = ActionRepository.getActionList(workoutId);

        index = ProgressManager.getInstance().getDayProgress(level);

        currentAction = actionGroup.getActions()[index];
        total = ActionList.getCount(actionGroup, index);
        halfSpeed = currentAction.isPaired();
    }

    public static Fragment newInstance() {
        return new ExerciseFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), com.bytedance.sdk.openadsdk.R.color.colorPrimaryDark);
        formatter = new WorkoutDescriptions(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // loadLevel has to run first, because every call below reads currentAction, total or
        // actionGroup.
        loadLevel();

        updateProgressText();

        updateTitle(0);

        updateProgressBar(0);

        updateActionPoses();

        setupPauseButton();

        updateActionView(0);

        setupMusicButton();

        setupSoundButton();

        startTimer();

        setupBackButton();
    }

    private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack(3);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionView != null) {
            actionView.stop();
        }
        if (timer != null) {
            timer.stop();
        }
        actionView = null;
        timer = null;
        EventBus.getDefault().unregister(this);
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

    /**
     * Stops the countdown, pauses music, and drops the pending delayed completion if there is one.
     */
    private void pauseExercise() {
        stopTimer();
        ExerciseSoundManager.getInstance().pauseBgm();
        handler.removeCallbacksAndMessages(null);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            setScreenOn(false);
        }
    }

    /**
     * Acts only when the current page type is 3, the type under which this fragment runs its
     * countdown.
     */
    private void resumeExercise() {
        int type = SpecialExerciseActivity.getCurrentPageType();
        if (type != 3) {
            return;
        }

        pauseTimer();

        ExerciseSoundManager.getInstance().playBgm();

        // Handles a countdown that ended while its delayed completion was cancelled by a pause.
        // The completion runs here instead, exactly once, because timerFinished guards it.
        if (timer != null && timer.isFinished()) {
            if (!timerFinished) {
                onActionDone();
            }
        }
    }

    /**
     * Starts the countdown through start() and keeps the screen on. It is used on resume and when
     * the quit dialog is cancelled.
     */
    private void pauseTimer() {
        if (timer != null) {
            timer.start();
        }
        setScreenOn(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressText = view.findViewById(R.id.exercise_progress_text);
        titleText = view.findViewById(R.id.exercise_title);
        progressBar = view.findViewById(R.id.exercise_progress_bar);
        actionView = view.findViewById(R.id.exercise_action_view);
        pauseButton = view.findViewById(R.id.exercise_pause_btn);
        musicButton = view.findViewById(R.id.exercise_music_btn);
        soundButton = view.findViewById(R.id.exercise_sound_human_btn);
        backButton = view.findViewById(R.id.exercise_back_btn);
        View videoButton = view.findViewById(R.id.exercise_video_btn);

        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without video support the user is told so. Playing also switches to the summary
                // page.
                if (VideoSupport.isSupported()) {
                    SpecialExerciseActivity.showSummaryFragment(getActivity().getSupportFragmentManager());
                    VideoPlayer.getInstance(getActivity())
                            .play(currentAction.getVideoId(), true);
                    videoWatched = true;
                } else {
                    VideoSupport.showNotSupported(getActivity());
                }
            }
        });
    }

    private void saveDuration() {
        long totalMillis = computeDuration();
        ProgressManager progressManager = ProgressManager.getInstance();
        progressManager.saveDayRecord(totalMillis);
    }

    private void updateActionPoses() {
        actionView.setActionPoseResIds(currentAction.getImageRes());
    }

    /**
     * Paired actions get twice the ticks at 2000 ms each, and single actions get one tick per rep
     * at 1000 ms. Only the first tick is scheduled here.
     */
    private void startTimer() {
        boolean isPaired = currentAction.isPaired();
        int count = (isPaired ? 2 : 1) * total;
        long interval = isPaired ? 2000 : 1000;
        timer = new ExerciseTimer(count, interval);
        timer.scheduleNextTick();
    }

    @Override
    public void onValueChanged(int oldValue, int newValue) {
        // The new value is a page type. Only type 3 resumes the exercise, and any other page
        // pauses it.
        int pageType = newValue;
        if (pageType == 3) {
            resumeExercise();
        } else {
            pauseExercise();
        }
    }

    @Override
    public boolean handleBack(int keyCode) {
        // Key code 3 toggles the quit dialog: a dialog that is showing is dismissed, otherwise a
        // new one is shown. Any other code is left unhandled by returning false.
        if (keyCode == 3) {
            if (quitDialog != null && quitDialog.isShowing()) {
                quitDialog.dismiss();
                quitDialog = null;
            } else {
                Activity activity = getActivity();
                showQuitDialog(activity);
            }
            return true;
        }

        return false;
    }
}
