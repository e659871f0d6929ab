/*
 * Counts down a break before the next workout action: a 10-second ready screen when the
 * "prepare_page" argument is true, and a 30-second rest otherwise. On creation it reads the day id
 * and the saved day progress to find the upcoming action, then shows that action's title and pose
 * animation. It then runs a BreakTimer whose ticks redraw the progress ring and the seconds text
 * and feed the sound manager's countdown. When the timer ends or Skip is pressed it asks the
 * activity to show the exercise step. The back arrow and the back key open a quit dialog that
 * pauses the timer until the dialog is cancelled.
 */
package slim.women.exercise.workout.wlibrary.excercise;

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

import common.util.log.Logger;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.StatusBarHelper;
import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.action.ActionView;
import slim.women.exercise.workout.action.WorkoutAction;
import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.ChannelConfig;
import slim.women.exercise.workout.base.WorkoutDescriptions;
import slim.women.exercise.workout.excercise.BackPressHandler;
import slim.women.exercise.workout.excercise.CommonDialogs;
import slim.women.exercise.workout.excercise.progress.ProgressManager;
import slim.women.exercise.workout.excercise.sound.ExerciseSoundManager;

public class BreakFragment extends Fragment implements BackPressHandler {

    /**
     * Index into the day's action list of the action that follows this break, taken from the saved
     * day progress.
     */
    private int currentActionIndex;
    /**
     * Time left in the current countdown. It is kept across pauses because a BreakTimer cannot
     * resume, so startTimer builds a new one from this value.
     */
    private long remainingMillis;
    /**
     * Full length of the break: 10000 ms for the ready screen or 30000 ms for rest. It is the
     * denominator for the progress ring.
     */
    private long totalMillis;
    /**
     * The running timer, or null while paused. startTimer only creates a new one when this is
     * null, and onFinish ignores a finish that arrives after pauseTimer has cleared it.
     */
    private BreakTimer timer;
    private ActionList actions;

    private WorkoutDescriptions workoutDescriptions;

    /**
     * True for the ready screen. It chooses the title, the break length and the spoken title in
     * updateNextAction.
     */
    private boolean prepare;

    private TextView titleText;
    private View backArrow;
    private View pauseButton;

    private TextView skipButton;

    private TextView nextActionTitle;
    private ActionView nextActionView;
    private CircleProgressView circleProgress;
    private TextView leftTimeText;

    private Dialog quitDialog;

    /**
     * Fills the ring in proportion to elapsed time: with totalMillis 30000 and 12000 ms left,
     * percent is 0.6, and a ring max of 100 gives progress 60.
     */
    private void updateProgress(long remainingMillis) {
        float percent = 1.0f - (remainingMillis * 1.0f / totalMillis);
        int progress = (int) (circleProgress.getMax() * percent);
        circleProgress.setProgress(progress);
    }

    private void updateLeftTime(long remainingMillis) {
        // Integer division truncates, so 12999 ms shows as 12 and the last second before finishing
        // shows 0.
        long leftSeconds = remainingMillis / 1000L;
        leftTimeText.setText(String.valueOf(leftSeconds));
    }

    /**
     * Called on every 20 ms tick, so the sound manager receives the same whole-second value many
     * times. The prompt carries the break title, the "next" string, the next action's repetition
     * count and its id.
     */
    private void updateNextAction(long remainingMillis) {
        long leftSeconds = remainingMillis / 1000L;
        WorkoutAction[] actionList = actions.getActions();

        int[] repsList = actions.getCounts();
        WorkoutAction nextAction = actionList[currentActionIndex];
        int nextReps = repsList[currentActionIndex];

        int titleResId = prepare ? R.string.ready_to_go : R.string.take_a_rest;
        ExerciseSoundManager.SpeechPrompt prompt = new ExerciseSoundManager.SpeechPrompt(titleResId, R.string.common_next, nextReps, nextAction.getId());
        ExerciseSoundManager.getInstance().onCountdown(leftSeconds, prompt);
    }

    private void bindActions() {
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitDialog(getActivity());
            }
        });

        String skipText = getResources().getString(R.string.common_skip);
        skipButton.setText(skipText.toUpperCase());
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipClicked();
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPauseClicked();
            }
        });


        // Builds the one-based "position/total " prefix; for example, index 2 of 8 actions gives
        // "3/8 ".
        int position = currentActionIndex + 1;
        WorkoutAction[] actionList = actions.getActions();
        Logger.log("snow", "actions size is " + actionList.length);

        Logger.log("snow", "mCurrActionIndex is " + currentActionIndex);
        WorkoutAction nextAction = actionList[currentActionIndex];
        String tip = position + "/" + actionList.length + " ";

        String nextActionTitleText = workoutDescriptions.getSubtitle(nextAction.getId());
        nextActionTitle.setText(tip + nextActionTitleText);
        nextActionView.setActionPoseResIds(nextAction.getImageRes());
        nextActionView.start();

        // Starts the countdown from the full length, so totalMillis must already have been set by
        // showPrepareState or showRestState.
        remainingMillis = totalMillis;
        startTimer();
    }


    private void showPrepareState() {
        titleText.setText(R.string.ready_to_go);
        totalMillis = 10000L;
    }

    private void showRestState() {
        titleText.setText(R.string.take_a_rest);
        totalMillis = 30000L;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            prepare = bundle.getBoolean("prepare_page");
        }
    }

    private boolean isPrepare() {
        return prepare;
    }

    private void loadData() {
        int dayId = MyWorkoutExerciseActivity.getDayId();
        Logger.log("snow", "dayId is " + dayId);
        actions = MyWorkoutExerciseActivity.buildActions(dayId);

        Logger.log("snow", "actions size is " + actions.getActions().length);
        currentActionIndex = ProgressManager.getInstance().getDayProgress(dayId + 100);
    }

    public static BreakFragment newInstance() {
        return new BreakFragment();
    }


    private void pauseTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // Clearing the reference lets startTimer build a fresh timer from remainingMillis, and it
        // makes a late onFinish from the cancelled timer do nothing.
        timer = null;
        setScreenOn(false);
    }

    private void startTimer() {
        // Clamps the value so a negative remainder never reaches the timer.
        remainingMillis = Math.max(remainingMillis, 0L);
        if (timer == null) {
            timer = new BreakTimer(remainingMillis, 20L);
            timer.start();
            // An activated pause button means the countdown is running; onResume relies on this
            // flag.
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

    private void goToExercise() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MyWorkoutExerciseActivity.showExercise(activity.getSupportFragmentManager());
        }
    }

    /**
     * The confirm action finishes the activity and, when ChannelConfig.shouldShowAds returns true,
     * calls AppUtils.shouldShowHalfScreen. The cancel action restarts the timer. The timer is
     * paused right after the dialog is shown.
     */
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
                       boolean showNavigate= ChannelConfig.shouldShowAds(getActivity());
                       if(showNavigate){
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
        pauseTimer();
    }

    private void onSkipClicked() {
        pauseTimer();
        goToExercise();
    }

    private void onPauseClicked() {
        // Toggle where activated means running: a press on a running countdown pauses it, and a
        // second press resumes from remainingMillis.
        boolean activated = !pauseButton.isActivated();
        pauseButton.setActivated(activated);
        if (activated) {
            startTimer();
        } else {
            pauseTimer();
        }
    }

    private void refresh(long remainingMillis) {
        updateLeftTime(remainingMillis);
        updateProgress(remainingMillis);
        updateNextAction(remainingMillis);
    }

    @Override
    public boolean handleBack(int step) {
        // Reacts only at step 1, the step the activity reports while this fragment is shown. A
        // back press with the dialog open dismisses it, and in both cases the press is reported as
        // handled.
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: loadData sets the next action index, readArguments picks the mode, and
        // the state method sets totalMillis. bindActions then fills the views and starts the
        // timer. The views were already bound in onViewCreated, which runs earlier in the
        // lifecycle.
        loadData();
        readArguments();

        if (isPrepare()) {
            showPrepareState();
        } else {
            showRestState();
        }
        bindActions();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), R.color.color_bg_blue_dark);
        workoutDescriptions = new WorkoutDescriptions(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_break, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
        // The pause button keeps its activated state here, so onResume can tell a user pause from
        // a lifecycle pause.
        pauseTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only if the user had not paused and no quit dialog is open, because the
        // dialog's cancel action restarts the timer itself.
        if (pauseButton.isActivated() && (quitDialog == null || !quitDialog.isShowing())) {
            startTimer();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText = view.findViewById(R.id.break_title);
        backArrow = view.findViewById(R.id.break_back_arrow);
        pauseButton = view.findViewById(R.id.break_pause_btn);
        // Starts in the running state to match the timer that bindActions starts.
        pauseButton.setActivated(true);
        skipButton = view.findViewById(R.id.break_skip);
        nextActionTitle = view.findViewById(R.id.break_next_action_title);
        nextActionView = view.findViewById(R.id.break_next_action_view);
        circleProgress = view.findViewById(R.id.break_circle);
        leftTimeText = view.findViewById(R.id.break_left_time);

    }


    /**
     * Platform CountDownTimer ticking every 20 ms for a smooth ring. Each tick stores the
     * remaining time so a pause can resume from it.
     */
    private class BreakTimer extends CountDownTimer {

        public BreakTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Skips the finish if pauseTimer already cleared the reference. Otherwise it draws the
            // final state, resets the sound manager's countdown tracking and switches to the
            // exercise step.
            if (timer != null) {
                refresh(0L);
                ExerciseSoundManager.getInstance().resetLastCountdown();
                goToExercise();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainingMillis = millisUntilFinished;
            refresh(millisUntilFinished);
        }
    }
}
