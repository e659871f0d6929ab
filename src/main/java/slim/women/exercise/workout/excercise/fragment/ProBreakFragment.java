/*
 * Runs the break countdown for a day's WorkoutPlan: 10 seconds when the "prepare_page" argument is
 * true and 30 seconds otherwise, after which ExerciseProActivity shows the workout fragment.
 * onActivityCreated loads the plan and the current index from AdvanceProgressManager, picks the
 * duration and calls setupViews, which starts a TickTimer at 20 ms intervals. Ticks save
 * remainingMs and update the seconds label, the circular progress and the spoken countdown;
 * pausing, the quit dialog and onPause discard the timer but keep remainingMs for the next
 * startTimer.
 */
package slim.women.exercise.workout.excercise.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.white.progressview.CircleProgressView;

import org.greenrobot.eventbus.EventBus;

import exercise.girls.fitness.weightloss.R;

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
import slim.women.exercise.workout.excercise.Activity.ExerciseProActivity;
import slim.women.exercise.workout.excercise.sound.ExerciseSoundManager;
import slim.women.exercise.workout.excercise.progress.AdvanceProgressManager;
import slim.women.exercise.workout.home.WorkoutPlanActivity;

public class ProBreakFragment extends Fragment implements BackPressHandler {
    private CircleProgressView progressView;
    private TextView titleView;
    private TextView leftTimeView;
    private TextView nextActionTitle;
    private TextView skipButton;
    private View pauseButton;
    private ActionView nextActionView;
    /**
     * Set only while a countdown is running; stopTimer nulls it and onFinish tests it.
     */
    private TickTimer timer;
    /**
     * Kept so that handleBack and onResume can check whether the quit dialog is still showing.
     */
    private Dialog quitDialog;
    private WorkoutDescriptions titleFormatter;
    private View backArrow;
    /**
     * Read from the "prepare_page" argument; true means the 10 s ready countdown, false the 30 s
     * rest.
     */
    private boolean prepareMode;
    private WorkoutPlan workoutPlan;
    /**
     * Zero-based position of the upcoming exercise in workoutPlan, from the day's saved progress.
     */
    private int actionIndex;
    private long durationMs;
    /**
     * Updated on each tick so a new timer picks up where the last one stopped.
     */
    private long remainingMs;

    private void updateProgress(long leftMs) {
        // For example, 6000 ms left of a 10000 ms ready countdown gives 0.6 remaining, so progress
        // is 40 against a max of 100.
        float completeRatio = leftMs * 1.0f / durationMs;
        float progressRatio = 1.0f - completeRatio;
        int progressMax = progressView.getMax();
        int progress = (int) (progressMax * progressRatio);
        progressView.setProgress(progress);
    }

    private void updateLeftTime(long leftMs) {
        // Truncating division: 2500 ms shows 2, and the final second shows 0.
        long leftSeconds = leftMs / 1000;
        leftTimeView.setText(String.valueOf(leftSeconds));
    }

    private void updateNotification(long leftMs) {
        long leftSeconds = leftMs / 1000;
        WorkoutAction[] actions = workoutPlan.getExercises();
        // The duration at actionIndex belongs to the upcoming exercise and is spoken with its id.
        int[] actionDurations = workoutPlan.getDurations();
        WorkoutAction action = actions[actionIndex];
        int actionDuration = actionDurations[actionIndex];
        int titleRes = prepareMode ? R.string.ready_to_go : R.string.take_a_rest;
        ExerciseSoundManager.SpeechPrompt prompt = new ExerciseSoundManager.SpeechPrompt(titleRes, R.string.common_next, actionDuration, action.getId());
        // Runs on every 20 ms tick, so the same whole-second value is passed many times before it
        // changes.
        ExerciseSoundManager.getInstance().onCountdown(leftSeconds, prompt);
    }

    private void setupViews() {
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitDialog(getActivity());
            }
        });
        String skip = getResources().getString(R.string.common_skip);
        skip = skip.toUpperCase();
        skipButton.setText(skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipBreak();
            }
        });
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePause();
            }
        });

        // The counter is one-based: index 0 of 8 exercises gives the prefix "1/8 ".
        int actionIndexId = actionIndex + 1;
        WorkoutAction[] actions = workoutPlan.getExercises();
        WorkoutAction action = actions[actionIndex];
        String prefix = actionIndexId + "/" + actions.length + " ";
        String subTitle = titleFormatter.getSubtitle(action.getId());
        nextActionTitle.setText(prefix + subTitle);
        nextActionView.setActionPoseResIds(action.getImageRes());
        nextActionView.start();
        // durationMs must already be set by showReadyTitle or showRestTitle; a new countdown
        // begins at the full duration.
        remainingMs = durationMs;
        startTimer();
    }

    private void showReadyTitle() {
        titleView.setText(R.string.ready_to_go);
        durationMs = 1000 * 10;
    }

    private void showRestTitle() {
        titleView.setText(R.string.take_a_rest);
        durationMs = 1000 * 30;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without a bundle or the key, prepareMode stays false and the rest countdown is used.
            prepareMode = bundle.getBoolean("prepare_page");
        }
    }

    private boolean isPreparePage() {
        return prepareMode;
    }

    private void loadExerciseState() {
        int dayId = ExerciseProActivity.getDayId();
        workoutPlan = ActionListLoader.load(dayId);
        actionIndex = AdvanceProgressManager.getInstance().getDayProgress(dayId);
    }

    public static ProBreakFragment newInstance() {
        return new ProBreakFragment();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // Nulling the field lets startTimer create a fresh timer and makes onFinish a no-op for a
        // cancelled timer.
        timer = null;
        setScreenOn(false);
    }

    private void startTimer() {
        // A negative remainder is clamped to zero before the timer is created.
        remainingMs = Math.max(remainingMs, 0);
        // An existing timer is left alone, so repeated calls never stack timers; only
        // keep-screen-on is reapplied.
        if (timer == null) {
            timer = new TickTimer(remainingMs, 20);
            timer.start();
            if (pauseButton != null) {
                pauseButton.setActivated(true);
            }
        }
        setScreenOn(true);
    }

    private void setScreenOn(boolean screenOn) {
        if (nextActionView != null) {
            nextActionView.setKeepScreenOn(screenOn);
        }
    }

    private void navigateToNext() {
        FragmentActivity activity = getActivity();
        // Skips navigation when the fragment is no longer attached to an activity.
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            ExerciseProActivity.showWorkoutFragment(fragmentManager);
        }
    }

    private void showQuitDialog(final Activity activity) {
        // Confirming finishes the activity and, if AppUtils.shouldShowHalfScreen permits, shows
        // the shared full-screen video when it exists; cancelling restarts the countdown.
        Dialog confirmDialog = CommonDialogs.showConfirmDialog(activity, 0, R.string.quit_tips, null, new Runnable() {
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
        }, new Runnable() {
            @Override
            public void run() {
                startTimer();
            }
        });
        quitDialog = confirmDialog;
        confirmDialog.show();
        // The countdown halts while the dialog shows, and remainingMs keeps the time for the
        // cancel action to resume.
        stopTimer();
    }

    private void skipBreak() {
        stopTimer();
        navigateToNext();
    }

    private void togglePause() {
        // Activated stands for a running countdown: each click inverts it, then starts or stops
        // the timer accordingly.
        boolean paused = !pauseButton.isActivated();
        pauseButton.setActivated(paused);
        if (paused) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    private void updateTick(long millsUntilFinished) {
        updateLeftTime(millsUntilFinished);
        updateProgress(millsUntilFinished);
        updateNotification(millsUntilFinished);
    }

    @Override
    public boolean handleBack(int keyCode) {
        // Only key code 1 is consumed; anything else returns false so the caller can handle it.
        if (keyCode == 1) {
            if (quitDialog != null && quitDialog.isShowing()) {
                // If the quit dialog is already open, back closes it rather than opening another.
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
        // The plan and index must be loaded, and durationMs chosen, before setupViews indexes the
        // exercises and starts the timer.
        loadExerciseState();
        readArguments();
        if (isPreparePage()) {
            showReadyTitle();
        } else {
            showRestTitle();
        }
        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int resId = R.color.color_bg_blue_dark;
        FragmentActivity activity = getActivity();
        StatusBarHelper.setStatusBarColor(activity, resId);
        // Built here because setupViews, called later from onActivityCreated, uses it for the next
        // exercise's subtitle.
        titleFormatter = new WorkoutDescriptions(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_break, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        nextActionView.stop();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is dropped but remainingMs stays, so onResume continues the countdown.
        stopTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Continues from the remainingMs saved by the last tick, unless the user paused the
        // countdown or the quit dialog is open.
        if (pauseButton.isActivated() && (quitDialog == null || !quitDialog.isShowing())) {
            startTimer();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.break_title);
        backArrow = view.findViewById(R.id.break_back_arrow);
        pauseButton = view.findViewById(R.id.break_pause_btn);
        // Initially activated, that is running, so onResume is allowed to restart the timer.
        pauseButton.setActivated(true);
        skipButton = view.findViewById(R.id.break_skip);
        nextActionTitle = view.findViewById(R.id.break_next_action_title);
        nextActionView = view.findViewById(R.id.break_next_action_view);
        progressView = view.findViewById(R.id.break_circle);
        leftTimeView = view.findViewById(R.id.break_left_time);
    }

    private class TickTimer extends CountDownTimer {
        public TickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // After stopTimer has nulled the field, finishing has no effect.
            if (timer != null) {
                // A last update with 0 leaves the label at 0 and the circle full before the sound
                // state resets and the next fragment opens.
                updateTick(0);
                ExerciseSoundManager.getInstance().resetLastCountdown();
                navigateToNext();
            }
        }

        @Override
        public void onTick(long leftMs) {
            // Stored first so that pausing between ticks resumes from the latest value.
            remainingMs = leftMs;
            updateTick(leftMs);
        }
    }
}
