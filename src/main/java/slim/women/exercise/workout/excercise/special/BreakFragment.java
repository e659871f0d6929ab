/*
 * Runs the prepare or rest countdown shown before the next exercise of a day's workout. It shows a
 * filling circle, the seconds left, and the pose animation of the upcoming action, and plays sound
 * cues. onActivityCreated loads the day's actions and progress index, chooses a 10 s prepare or a
 * 30 s rest from the "prepare_page" argument, then wires the views and starts a BreakTimer. The
 * timer ticks every 20 ms and stores remainingMillis, so a pause followed by a resume continues
 * where it stopped; each tick refreshes the text, the circle and the sound. Finishing or skipping
 * replaces the page with the exercise page, and the back arrow or back key opens a quit dialog
 * that stops the timer.
 */
package slim.women.exercise.workout.excercise.special;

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

import com.white.progressview.CircleProgressView;

import exercise.girls.fitness.weightloss.R;

import org.greenrobot.eventbus.EventBus;

import slim.women.exercise.workout.SpecialActivity;
import slim.women.exercise.workout.StatusBarHelper;
import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.action.ActionRepository;
import slim.women.exercise.workout.action.ActionView;
import slim.women.exercise.workout.action.WorkoutAction;
import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.WorkoutDescriptions;
import slim.women.exercise.workout.discover.TopWorkoutActivity;
import slim.women.exercise.workout.excercise.BackPressHandler;
import slim.women.exercise.workout.excercise.CommonDialogs;
import slim.women.exercise.workout.excercise.progress.ProgressManager;
import slim.women.exercise.workout.excercise.sound.ExerciseSoundManager;

public class BreakFragment extends Fragment implements BackPressHandler {
    private ActionList actionList;
    /**
     * Position of the upcoming action in the day's list, taken from the saved day progress.
     */
    private int currentIndex;
    /**
     * Full countdown length and the denominator of the circle's progress; set only by setupPrepare
     * or setupRest.
     */
    private long totalMillis;
    private boolean prepareMode;
    /**
     * Time left at the last tick; a new timer starts from this value, so a resume continues rather
     * than restarts.
     */
    private long remainingMillis;

    private TextView titleView;
    private View backArrow;
    private View pauseButton;
    private TextView skipView;
    private TextView nextActionTitle;
    private ActionView nextActionView;
    private CircleProgressView circleView;
    private TextView leftTimeView;
    /**
     * Null whenever the countdown is stopped; startTimer builds one only when it is null, so
     * repeated starts never run two timers.
     */
    private BreakTimer timer;
    private Dialog quitDialog;
    private WorkoutDescriptions formatter;

    /**
     * The circle fills as time runs out: with max 100 and 7500 of 30000 ms left, progress is 0.25,
     * so it is set to 75.
     */
    private void updateProgress(long millisUntilFinished) {
        float progress = millisUntilFinished * 1.0f / totalMillis;
        int max = circleView.getMax();
        int currentProgress = (int) (max * (1.0f - progress));
        circleView.setProgress(currentProgress);
    }

    /**
     * Integer division rounds down, so 29999 ms shows 29.
     */
    private void updateLeftTime(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000;
        leftTimeView.setText(String.valueOf(seconds));
    }

    /**
     * Builds the prompt from the page mode, the "next" label and the upcoming action's count, and
     * passes action.getId() in the prompt's duration slot. ExerciseSoundManager drops the repeats
     * within one second.
     */
    private void speakPrompt(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000;
        WorkoutAction[] actions = actionList.getActions();
        int[] counts = actionList.getCounts();
        WorkoutAction action = actions[currentIndex];
        int count = counts[currentIndex];

        int titleRes = prepareMode ? R.string.ready_to_go : R.string.take_a_rest;
        ExerciseSoundManager.SpeechPrompt speechPrompt = new ExerciseSoundManager.SpeechPrompt(
                titleRes,
                R.string.common_next,
                count,
                action.getId());
        ExerciseSoundManager.getInstance().onCountdown(seconds, speechPrompt);
    }

    /**
     * Must run after setupPrepare or setupRest, because it copies totalMillis into remainingMillis
     * before starting the timer.
     */
    private void setupViews() {
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitDialog(getActivity());
            }
        });

        String skip = getResources().getString(R.string.common_skip);
        skipView.setText(skip.toUpperCase());
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkip();
            }
        });
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePause();
            }
        });

        // One-based label, for example index 2 of 8 actions gives "3/8 ".
        int prefix = currentIndex + 1;
        WorkoutAction[] actions = actionList.getActions();
        // The entry at currentIndex is the action coming next, so the index must lie within the
        // day's action array.
        WorkoutAction nextAction = actions[currentIndex];
        String labelPrefix = prefix + "/" + actions.length + " ";
        String title = formatter.getSubtitle(nextAction.getId());
        nextActionTitle.setText(labelPrefix + title);
        nextActionView.setActionPoseResIds(nextAction.getImageRes());
        nextActionView.start();

        // Restores the full length before the first start, so the countdown begins at 10 s or 30
        // s.
        remainingMillis = totalMillis;
        startTimer();
    }

    private void setupPrepare() {
        titleView.setText(R.string.ready_to_go);
        totalMillis = 10 * 1000;
    }

    private void setupRest() {
        titleView.setText(R.string.take_a_rest);
        totalMillis = 30 * 1000;
    }

    /**
     * With no arguments, or no "prepare_page" key, prepareMode stays false and the page runs as a
     * rest.
     */
    private void readPrepareArg() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            prepareMode = arguments.getBoolean("prepare_page");
        }
    }

    private boolean isPreparePage() {
        return prepareMode;
    }

    /**
     * The day id comes from the activity's static field, so the activity must have read its intent
     * first.
     */
    private void loadActionData() {
        int dayId = SpecialExerciseActivity.getDayId();

        actionList = ActionRepository.getActionList(dayId);
        currentIndex = ProgressManager.getInstance().getDayProgress(dayId);
    }

    public static BreakFragment newInstance() {
        return new BreakFragment();
    }

    /**
     * Nulls the timer after cancelling it, so the next start builds a fresh one from
     * remainingMillis; it also lets the screen turn off again.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;

        keepScreenOn(false);
    }

    /**
     * Clamps a negative remainder to 0 and marks the pause button activated, which in this
     * fragment means running.
     */
    private void startTimer() {
        remainingMillis = Math.max(remainingMillis, 0);
        if (timer == null) {
            timer = new BreakTimer(remainingMillis, 20);
            timer.start();

            if (pauseButton != null) {
                pauseButton.setActivated(true);
            }
        }

        keepScreenOn(true);
    }

    private void keepScreenOn(boolean onOff) {
        if (nextActionView != null) {
            nextActionView.setKeepScreenOn(onOff);
        }
    }

    private void showWarmupPage() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            SpecialExerciseActivity.showWarmupFragment(activity.getSupportFragmentManager());
        }
    }

    /**
     * One callback finishes the activity and, when AppUtils allows, shows whichever full-screen ad
     * object is present; the other restarts the countdown. The timer stops while the dialog is
     * open.
     */
    private void showQuitDialog(final Activity activity) {
        quitDialog = CommonDialogs.showConfirmDialog(activity,
                0,
                R.string.quit_tips, null,
                new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                        if (AppUtils.shouldShowHalfScreen(getActivity())) {
                            if (SpecialActivity.fullScreenVideoManager != null) {
                                SpecialActivity.fullScreenVideoManager.showAd();
                            } else if (TopWorkoutActivity.interstitialAd != null) {
                                TopWorkoutActivity.interstitialAd.showAd();
                            }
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

    /**
     * Stopping first nulls the timer, so a late onFinish cannot navigate a second time.
     */
    private void onSkip() {
        stopTimer();
        showWarmupPage();
    }

    /**
     * Flips the activated state: activated starts the countdown from remainingMillis, inactive
     * stops it.
     */
    private void togglePause() {
        boolean activated = !pauseButton.isActivated();
        pauseButton.setActivated(activated);
        if (activated) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    private void refreshCountdown(long millisUntilFinished) {
        updateLeftTime(millisUntilFinished);
        updateProgress(millisUntilFinished);
        speakPrompt(millisUntilFinished);
    }

    @Override
    public boolean handleBack(int type) {
        // 1 is the break page type
        if (type == 1) {
            // A back press while the dialog is open closes it; otherwise it opens the dialog.
            // Returning true only for page type 1 leaves other page types to other handlers.
            if ((quitDialog != null && quitDialog.isShowing())) {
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

        // Order matters: the action data comes first, then the mode and length, then setupViews,
        // which reads both and starts the timer.
        loadActionData();

        readPrepareArg();
        if (isPreparePage()) {
            setupPrepare();
        } else {
            setupRest();
        }

        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHelper.setStatusBarColor(getActivity(), R.color.color_bg_blue_dark);

        formatter = new WorkoutDescriptions(getActivity());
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

    /**
     * Stops the countdown while the fragment is not visible; remainingMillis keeps the time left.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only if the user had not paused and no quit dialog is open.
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
        // Starts activated to match the countdown that setupViews starts.
        pauseButton.setActivated(true);
        skipView = view.findViewById(R.id.break_skip);
        nextActionTitle = view.findViewById(R.id.break_next_action_title);
        nextActionView = view.findViewById(R.id.break_next_action_view);
        circleView = view.findViewById(R.id.break_circle);
        leftTimeView = view.findViewById(R.id.break_left_time);
    }

    /**
     * Ticks every 20 ms on the main thread, which is why the displays and sound calls see each
     * second many times.
     */
    private class BreakTimer extends CountDownTimer {
        public BreakTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // A timer already stopped by the fragment has nulled the field, so this check prevents
            // navigation from that timer. Otherwise it shows 0 and a full circle, then resets the
            // countdown memory so the next countdown speaks its title.
            if (timer != null) {
                refreshCountdown(0);
                ExerciseSoundManager.getInstance().resetLastCountdown();
                showWarmupPage();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Stored before refreshing, so a pause between ticks resumes from the latest value.
            remainingMillis = millisUntilFinished;
            refreshCountdown(millisUntilFinished);
        }
    }
}
