/*
 * Shows a countdown screen before an exercise and then hands control to the exercise screen. The
 * countdown is either a 10-second get-ready page or a 30-second rest page, chosen by the
 * "prepare_page" argument. onActivityCreated loads the day's plan and current action index, picks
 * the mode that sets totalMillis, and setupListeners shows the upcoming action and starts the
 * countdown. A BreakTimer ticking every 20 ms stores remainingMillis and drives the seconds label,
 * the circular progress and the spoken countdown. Stopping discards the timer and starting builds
 * a new one from remainingMillis, which is how pause and resume keep their place.
 */
package slim.women.exercise.workout.challenge.exercise;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.white.progressview.CircleProgressView;

import exercise.girls.fitness.weightloss.R;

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
import slim.women.exercise.workout.excercise.sound.ExerciseSoundManager;
import slim.women.exercise.workout.excercise.progress.ProgressManager;

public class BreakFragment extends Fragment implements BackPressHandler {

    /**
     * Action list for the day; its counts are replaced by a single-element array holding the
     * chosen repetition count.
     */
    private ActionList actionPlan;
    private int actionIndex;
    /**
     * Single-element array holding ChallengeExerciseActivity.times, passed to the plan as its
     * counts.
     */
    private int[] actionIds;
    /**
     * True for the get-ready page opened when the activity starts, false for rests requested by
     * the exercise screen; it stays false when no arguments are set.
     */
    private boolean isPreparePage;

    /**
     * Full length of this countdown: 10 000 ms in prepare mode, 30 000 ms in rest mode. It must be
     * set before setupListeners starts the timer.
     */
    private long totalMillis;
    /**
     * Milliseconds left as of the last tick; a restarted timer counts down from this value, so a
     * pause resumes where it left off.
     */
    private long remainingMillis;
    /**
     * Null whenever the countdown is stopped; startTimer only creates a timer when this is null,
     * and onFinish does nothing once it has been cleared.
     */
    private BreakTimer timer;

    private TextView titleView;
    private TextView leftTimeView;
    private View backArrow;
    private View pauseButton;
    private TextView skipView;
    private TextView nextActionTitle;
    private ActionView nextActionView;
    private CircleProgressView circleProgress;

    private Dialog quitDialog;

    private WorkoutDescriptions textFormatter;

    /**
     * Fills the ring by the elapsed fraction. With totalMillis 30 000, 15 000 ms left and a max of
     * 100, progress is (1 - 0.5) * 100 = 50.
     */
    private void updateProgress(long millisUntilFinished) {
        int max = circleProgress.getMax();
        int progress = (int) ((1 - 1.f * millisUntilFinished / totalMillis) * max);
        circleProgress.setProgress(progress);
    }

    /**
     * Integer division floors, so 29 999 ms shows 29 and the label reads 0 during the final
     * second.
     */
    private void updateLeftTime(long millisUntilFinished) {
        long second = millisUntilFinished / 1000;
        leftTimeView.setText(String.valueOf(second));
    }

    /**
     * Runs on every 20 ms tick, so the same whole second reaches the sound manager about fifty
     * times; the prompt carries the page title, the count at actionIndex and the action id.
     */
    private void updateNextAction(long millisUntilFinished) {
        long second = millisUntilFinished / 1000;
        WorkoutAction[] actions = actionPlan.getActions();
        int[] durations = actionPlan.getCounts();
        int duration = durations[actionIndex];
        WorkoutAction action = actions[actionIndex];

        int title = isPreparePage ? R.string.ready_to_go : R.string.take_a_rest;
        ExerciseSoundManager.SpeechPrompt prompt = new ExerciseSoundManager.SpeechPrompt(title, R.string.common_next, duration, action.getId());
        ExerciseSoundManager.getInstance().onCountdown(second, prompt);
    }

    /**
     * Wires the three controls, shows the upcoming action and starts the countdown from the full
     * length; loadPlan and a mode setter must have run first.
     */
    private void setupListeners() {
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQuitDialog(getActivity());
            }
        });

        skipView.setText(getResources().getString(R.string.common_skip).toUpperCase());
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipBreak();
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePause();
            }
        });

        // The position shown is one-based: actionIndex 2 in a plan of 8 actions displays "3/8 "
        // before the title.
        int index = actionIndex + 1;
        WorkoutAction[] actions = actionPlan.getActions();
        WorkoutAction action = actions[actionIndex];

        int count = actions.length;
        String suffix = index + "/" + count + " ";
        String actionTitle = textFormatter.getSubtitle(action.getId());
        nextActionTitle.setText(suffix + actionTitle);
        nextActionView.setActionPoseResIds(action.getImageRes());
        nextActionView.start();

        // Reset to the full length so the first timer built by startTimer counts the whole break.
        remainingMillis = totalMillis;
        startTimer();
    }

    private void setPrepareMode() {
        titleView.setText(R.string.ready_to_go);
        this.totalMillis = 10 * 1000;
    }

    private void setRestMode() {
        titleView.setText(R.string.take_a_rest);
        this.totalMillis = 30 * 1000;
    }

    /**
     * Missing arguments leave isPreparePage false, which selects rest mode.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            isPreparePage = arguments.getBoolean("prepare_page");
        }
    }

    private boolean isPreparePage() {
        return isPreparePage;
    }

    /**
     * The plan key comes from ChallengeExerciseActivity.getActionCount. The index is the saved
     * progress for that key, so the break previews the action the user continues with.
     */
    private void loadPlan() {
        int totalDay = ChallengeExerciseActivity.getActionCount();
        actionIds = new int[]{ChallengeExerciseActivity.times};

        actionPlan = ActionRepository.getActionList(totalDay);
        actionPlan.setCounts(actionIds);
        actionIndex = ProgressManager.getInstance().getDayProgress(totalDay);
    }

    /**
     * Only claims the back press while the activity reports step 1. With the quit dialog open,
     * back closes it; otherwise back opens it.
     */
    @Override
    public boolean handleBack(int step) {
        if (step == 1) {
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
     * Order matters: the plan and arguments are read before the mode sets totalMillis, and
     * setupListeners then starts the timer using both.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadPlan();
        readArguments();

        if (isPreparePage()) {
            setPrepareMode();
        } else {
            setRestMode();
        }

        setupListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), R.color.color_bg_blue_dark);
        // The formatter is needed later by setupListeners to build the next action's title.
        textFormatter = new WorkoutDescriptions(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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
        // Stops the preview animation and cancels any running timer when the fragment leaves the
        // activity.
        nextActionView.stop();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping discards the timer, while remainingMillis keeps the last tick's value for the
        // next start.
        stopTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only when the pause button is in its running (activated) state and no quit
        // dialog is showing, so a user pause or an open dialog survives a trip to the background.
        if (pauseButton.isActivated() && (quitDialog == null || !quitDialog.isShowing())) {
            startTimer();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.break_title);
        backArrow = view.findViewById(R.id.break_back_arrow);
        pauseButton = view.findViewById(R.id.break_pause_btn);
        // Activated means running; togglePause and onResume read this state.
        pauseButton.setActivated(true);

        skipView = view.findViewById(R.id.break_skip);
        nextActionTitle = view.findViewById(R.id.break_next_action_title);
        nextActionView = view.findViewById(R.id.break_next_action_view);

        circleProgress = view.findViewById(R.id.break_circle);
        leftTimeView = view.findViewById(R.id.break_left_time);
    }

    public static BreakFragment newInstance() {
        return new BreakFragment();
    }

    /**
     * Nulling the timer makes the next startTimer build a fresh one from remainingMillis and turns
     * a late onFinish into a no-op.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        setKeepScreenOn(false);
    }

    /**
     * Clamps a negative remainder to zero. If a timer already exists, this only re-applies
     * keep-screen-on, so repeated starts never run two timers.
     */
    private void startTimer() {
        remainingMillis = Math.max(remainingMillis, 0L);
        if (timer == null) {
            timer = new BreakTimer(remainingMillis, 20);
            timer.start();

            if (pauseButton != null) {
                pauseButton.setActivated(true);
            }
        }
        setKeepScreenOn(true);
    }

    /**
     * The preview view carries the keep-screen-on flag; it is null before onViewCreated.
     */
    private void setKeepScreenOn(boolean keepScreenOn) {
        if (nextActionView != null) {
            nextActionView.setKeepScreenOn(keepScreenOn);
        }
    }

    private void goToExercise() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ChallengeExerciseActivity.showExercise(activity.getSupportFragmentManager());
        }
    }

    /**
     * Confirming finishes the activity and may show the full-screen ad; cancelling restarts the
     * countdown. The timer is stopped right after the dialog is shown, so the break freezes while
     * it is up.
     */
    private void showQuitDialog(Activity activity) {
        quitDialog = CommonDialogs.showConfirmDialog(activity,
                0,
                R.string.quit_tips,
                null,
                new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                        if (AppUtils.shouldShowHalfScreen(getActivity())) {
                            //直接显示广告
                            if (ChallengeExerciseActivity.fullScreenVideo != null)
                                ChallengeExerciseActivity.fullScreenVideo.showAd();
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        startTimer();
                    }
                });

        quitDialog.show();
        stopTimer();
    }

    /**
     * Cancels before navigating so the timer cannot reach onFinish and navigate a second time.
     */
    private void skipBreak() {
        stopTimer();
        goToExercise();
    }

    /**
     * Flips the activated state and starts or stops the timer to match it.
     */
    private void togglePause() {
        boolean activated = pauseButton.isActivated();
        activated = !activated;
        pauseButton.setActivated(activated);

        if (activated) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    private void updateTick(long millisUntilFinished) {
        updateLeftTime(millisUntilFinished);
        updateProgress(millisUntilFinished);
        updateNextAction(millisUntilFinished);
    }

    /**
     * Counts down in 20 ms steps for smooth ring progress. Each tick records the time left, so a
     * replacement timer can continue from it.
     */
    private class BreakTimer extends CountDownTimer {

        public BreakTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Ignores a finish from a timer that has been stopped. Otherwise it forces a final
            // zero tick, calls resetLastCountdown on the sound manager and switches to the
            // exercise.
            if (timer != null) {
                updateTick(0);
                ExerciseSoundManager.getInstance().resetLastCountdown();
                goToExercise();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainingMillis = millisUntilFinished;
            updateTick(millisUntilFinished);
        }
    }

}
