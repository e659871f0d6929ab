/*
 * Runs one exercise of the day's plan, counting repetitions with a tick timer. It loads the plan
 * and the saved index, then shows the action's animation, title and progress. Each tick advances
 * the animation pose, the "done/count" title, the progress bar and the spoken rep count; paired
 * actions take twice as many ticks at a 2-second period. When the ticks run out it waits one
 * second, then saves the day's progress and duration and goes to a rest break or to the finish
 * screen. The timer stops whenever the activity's step leaves 3 and resumes when it returns.
 */
package slim.women.exercise.workout.challenge.exercise;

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

import org.greenrobot.eventbus.EventBus;

import slim.women.exercise.workout.StatusBarHelper;
import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.action.ActionRepository;
import slim.women.exercise.workout.action.ActionView;
import slim.women.exercise.workout.action.WorkoutAction;
import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.WorkoutDescriptions;
import slim.women.exercise.workout.excercise.BackPressHandler;
import slim.women.exercise.workout.excercise.CommonDialogs;
import slim.women.exercise.workout.excercise.CountdownTimer;
import slim.women.exercise.workout.excercise.IndexChangeListener;
import slim.women.exercise.workout.excercise.sound.ExerciseSoundManager;
import slim.women.exercise.workout.excercise.progress.ProgressManager;
import slim.women.exercise.workout.video.VideoPlayer;
import slim.women.exercise.workout.video.VideoSupport;

public class ExerciseFragment extends Fragment implements IndexChangeListener, BackPressHandler {
    private ActionList actionPlan;
    private int actionIndex;
    /**
     * Day list id from ChallengeExerciseActivity.getActionCount, used as the key for the plan and
     * its saved progress.
     */
    private int totalSteps;



    /**
     * Repetitions for the current action from ActionList.getCount; the title and progress bar
     * count up to this.
     */
    private int actionCount;
    /**
     * When true, two ticks make one counted repetition.
     */
    private boolean isPairedAction;
    private TextView progressText;
    private TextView titleView;
    private ProgressBar progressBar;

    private ActionView actionView;
    private WorkoutAction currentAction;

    private ExerciseTimer timer;

    private View pauseButton;
    private View musicButton;
    private View soundButton;
    private ImageView backButton;

    /**
     * Main-thread handler for the delayed completion. stopTimer clears it, so a pending completion
     * is dropped while stopped.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Dialog quitDialog;
    private WorkoutDescriptions textFormatter;

    /**
     * Set only after the delayed completion has run; resumeIfNeeded checks it so a timer that
     * ended while stopped is completed once, not twice.
     */
    private boolean timerFinished;

    /**
     * One-based: index 0 in a plan of 5 actions shows "1/5".
     */
    private void updateProgressText() {
        String text = (currentIndex() + 1) + "/" + actionPlan.getActions().length;
        progressText.setText(text);
    }

    /**
     * Activated maps to speak level 3 and deactivated to level 2; the starting state comes from
     * isSpeakLevelAll.
     */
    private void bindSoundButton() {
        final ExerciseSoundManager soundManager = ExerciseSoundManager.getInstance();
        boolean speakAll = soundManager.isSpeakLevelAll();
        soundButton.setActivated(speakAll);
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean activated = !soundButton.isActivated();
                soundButton.setActivated(activated);
                int level = activated ? 3 : 2;
                soundManager.setSpeakLevel(level);
            }
        });
    }


    /**
     * The button is shown only when the background music file exists in app storage; toggling it
     * stores the setting and plays or pauses the music at once.
     */
    private void bindMusicButton() {
        final ExerciseSoundManager soundManager = ExerciseSoundManager.getInstance();
        if (hasMusicFile(getActivity())) {
            musicButton.setVisibility(View.VISIBLE);
            musicButton.setActivated(soundManager.isBgmEnabled());
            musicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean activated = !musicButton.isActivated();
                    musicButton.setActivated(activated);
                    soundManager.setBgmEnabled(activated);
                    if (activated) {
                        soundManager.playBgm();
                    } else {
                        soundManager.pauseBgm();
                    }
                }
            });
        } else {
            musicButton.setVisibility(View.GONE);
        }
    }


    /**
     * Opening the pause screen changes the step to 4, which reaches onValueChanged and stops this
     * timer.
     */
    private void bindPauseButton() {
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChallengeExerciseActivity.showPause(getActivity().getSupportFragmentManager());
            }
        });
    }



    private void setKeepScreenOn(boolean keepScreenOn) {
        if (actionView != null) {
            actionView.setKeepScreenOn(keepScreenOn);
        }
    }

    private void showNextRest() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Passing false requests the 30-second rest page rather than get-ready.
            ChallengeExerciseActivity.showBreak(activity.getSupportFragmentManager(), false);
        }
    }

    private void showFinish() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ChallengeExerciseActivity.showFinish(activity.getSupportFragmentManager());
        }
    }

    /**
     * Confirming finishes the activity and may show the full-screen ad; cancelling resumes the
     * countdown. Only the timer is paused here, so background music keeps playing behind the
     * dialog.
     */
    private void showQuitDialog(Activity activity) {
        quitDialog = CommonDialogs.showConfirmDialog(activity, 0, R.string.quit_tips, null, new Runnable() {
            @Override
            public void run() {
                activity.finish();
                if (AppUtils.shouldShowHalfScreen(getActivity())) {
                    //直接显示广告
                    if (ChallengeExerciseActivity.fullScreenVideo != null)
                        ChallengeExerciseActivity.fullScreenVideo.showAd();
                }
            }
            }, new Runnable() {
                @Override
                public void run() {
                    resumeTimer();
                }
        });
        quitDialog.show();
        pauseTimer();
    }

    private void updateTitle(int tick) {
        // Returns early once the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        String description = textFormatter.getSubtitle(currentAction.getId());
        int ceilTick = adjustedProgress(tick);
        // Paired example: with actionCount 10, tick 7 gives (7 + 1) / 2 = 4, so the title reads
        // "4/10  " plus the description. min caps the shown count at actionCount.
        int finishCount = Math.min(ceilTick, actionCount);
        String title = finishCount + "/" + actionCount + "  " + description;
        titleView.setText(title);
    }

    private void updateActionView(int tick) {
        if (actionView != null) {
            actionView.setPoseIndex(tick);
        }
    }

    /**
     * Fans one tick out to the pose, title, progress bar and voice.
     */
    private void onTick(int tick) {
        updateActionView(tick);
        updateTitle(tick);
        updateProgressBar(tick);
        reportProgress(tick);
    }

    /**
     * ProgressManager.isActionCompleted decides, given the current index and the number of
     * actions. A completed day resets the saved progress to 0 and shows finish. Otherwise it saves
     * index + 1, so the next break and exercise load the following action.
     */
    private void onStepComplete() {
        int times = actionPlan.getActions().length;
        ProgressManager manager = ProgressManager.getInstance();
        int lastIndex = lastIndex();
        int currentIndex = currentIndex();
        boolean completed = manager.isActionCompleted(currentIndex, times);
        if (completed) {
            manager.setDayProgress(actionPlan.getId(), 0);
            showFinish();
            ExerciseSoundManager.getInstance().stopBgm();
        } else {
            manager.setDayProgress(actionPlan.getId(), currentIndex + 1);
            showNextRest();
        }
    }

    /**
     * Navigation runs first, then the duration record, then the voice counter is reset for the
     * next action.
     */
    private void completeStep() {
        onStepComplete();
        saveDuration();
        ExerciseSoundManager.getInstance().resetLastRemaining();
    }

    private void updateProgressBar(int tick) {
        if (getActivity() == null) {
            return;
        }
        int ceilTick = adjustedProgress(tick);
        // Example: unpaired with actionCount 12 and tick 6 fills 6 / 12, half of the bar's max.
        float progress = 1.f * ceilTick / actionCount;
        int max = progressBar.getMax();
        int value = (int) (progress * max);
        progressBar.setProgress(value);
    }

    private boolean hasMusicFile(Context context) {
        // A null context, as when detached, counts as no file.
        if (context == null) {
            return false;
        }
        File filesDir = context.getApplicationContext().getFilesDir();
        File file = new File(filesDir, "workout_bgm.mp3");
        return file.exists();
    }

    private int currentIndex() {
        return actionIndex;
    }

    private int lastIndex() {
        return totalSteps - 1;
    }

    /**
     * Uses the same tick count and period as startTimer: 10 paired reps give 20 ticks of 2000 ms,
     * or 40 000 ms; 10 unpaired reps give 10 000 ms.
     */
    private long totalDuration() {
        boolean paired = currentAction.isPaired();
        long count = paired ? (long) actionCount * 2 : actionCount;
        long textRes = paired ? 2000 : 1000;
        return count * textRes;
    }

    /**
     * 成对动作每两次回调计为一次，即 (tick + 1) / 2；否则原样返回。
     */
    private int adjustedProgress(int tick) {
        int ceilTick = isPairedAction ? (tick + 1) / 2 : tick;
        return ceilTick;
    }

    private void reportProgress(int tick) {
        int adjusted = adjustedProgress(tick);
        // The sound manager receives the raw tick, the counted rep, the paired flag and the count
        // stored at the current index.
        int textRes = actionPlan.getCounts()[currentIndex()];
        ExerciseSoundManager.getInstance().onRepTick(tick, adjusted, isPairedAction, textRes);
    }

    /**
     * The index is the saved progress for this day, so the screen continues from the last
     * completed step. actionCount and the paired flag are fixed here for the whole run.
     */
    private void loadPlan() {
        totalSteps = ChallengeExerciseActivity.getActionCount();

        actionPlan = ActionRepository.getActionList(totalSteps);
        actionPlan.setCounts(new int[]{ChallengeExerciseActivity.times});
        actionIndex = ProgressManager.getInstance().getDayProgress(totalSteps);
        currentAction = actionPlan.getActions()[currentIndex()];
        actionCount = ActionList.getCount(actionPlan, currentIndex());
        isPairedAction = currentAction.isPaired();
    }

    @Override
    public boolean handleBack(int step) {
        // Claims back only at step 3; while the pause screen is up (step 4) this returns false.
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadPlan must run first because every later call here reads currentAction; startTimer
        // then schedules the first tick.
        loadPlan();

        updateProgressText();
        updateTitle(0);
        updateProgressBar(0);
        updateActionPose();
        bindPauseButton();
        updateActionView(0);
        bindMusicButton();
        bindSoundButton();
        startTimer();
        bindBackButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), com.bytedance.sdk.openadsdk.R.color.colorPrimaryDark);
        textFormatter = new WorkoutDescriptions(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the animation and timer and drops both references.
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
        // stopTimer also pauses background music and drops any pending completion; onResume undoes
        // this only if the step is still 3.
        stopTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeIfNeeded();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressText = view.findViewById(R.id.exercise_progress_text);
        titleView = view.findViewById(R.id.exercise_title);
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
                if (VideoSupport.isSupported()) {
                    // Opening the video first switches to the pause screen, so this timer stops
                    // through onValueChanged while the video plays.
                    ChallengeExerciseActivity.showPause(getActivity().getSupportFragmentManager());
                    VideoPlayer.getInstance(getActivity()).play(currentAction.getVideoId(),true);
                } else {
                    VideoSupport.showNotSupported(getActivity());
                }
            }
        });
    }

    @Override
    public void onValueChanged(int lastStep, int currentStep) {

        // Step 3 means this screen is on top again; any other step stops the timer and music.
        if (currentStep == 3) {
            resumeIfNeeded();
        } else {
            stopTimer();
        }
    }

    public static Fragment newInstance() {
        return new ExerciseFragment();
    }

    private void stopTimer() {
        pauseTimer();
        ExerciseSoundManager.getInstance().pauseBgm();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The timer object is kept, so resumeTimer restarts the same instance.
     */
    private void pauseTimer() {
        if (timer != null) {
            timer.cancel();
            setKeepScreenOn(false);
        }
    }

    private void resumeIfNeeded() {
        if (ChallengeExerciseActivity.getCurrentStep() == 3) {
            resumeTimer();
            ExerciseSoundManager.getInstance().playBgm();
            // If the timer ended while stopped, stopTimer removed its delayed completion, so the
            // step is completed here; timerFinished keeps it from happening twice.
            if (timer != null && timer.isFinished() && !timerFinished) {
                completeStep();
            }
        }
    }

    private void resumeTimer() {
        if (timer != null) {
            timer.start();
        }
        setKeepScreenOn(true);
    }

    private void saveDuration() {
        // Records the action's nominal duration from totalDuration with ProgressManager.
        long duration = totalDuration();
        ProgressManager.getInstance().saveDayRecord(duration);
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

    private void startTimer() {
        boolean paired = currentAction.isPaired();
        // Example: 12 paired reps give 24 ticks at 2000 ms, and 12 unpaired reps give 12 ticks at
        // 1000 ms. Each call replaces the timer field with a new timer.
        int count = paired ? actionCount * 2 : actionCount;
        long duration = paired ? 2000 : 1000;

        timer = new ExerciseTimer(count, duration);
        timer.scheduleNextTick();
    }

    private class ExerciseTimer extends CountdownTimer {
        public ExerciseTimer(int maxTick, long period) {
            super(maxTick, period);
            // Constructing a timer clears timerFinished, so each new run can complete once.
            timerFinished = false;
        }

        @Override
        public void onTick(int tick, int ticksLeft) {
            ExerciseFragment.this.onTick(tick);
        }

        @Override
        public void onFinish() {
            // Completion is posted 1000 ms later on the main handler. If stopTimer runs within
            // that second it removes the post, and resumeIfNeeded completes the step instead.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    completeStep();
                    timerFinished = true;
                }
            }, 1000);
        }
    }
}
