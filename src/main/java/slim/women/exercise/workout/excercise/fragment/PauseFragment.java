/*
 * Shows a pause screen over the exercise in progress, with the current action's pose animation,
 * title and description. onCreate reads the day id from ExerciseActivity, loads that day's action
 * list and picks the action at the saved progress index, then builds the description source.
 * onViewCreated then looks up the views and binds them. The close button, the resume button and
 * the back key all go through closePause, which resumes the shared video player and has
 * ExerciseActivity remove the fragment.
 */
package slim.women.exercise.workout.excercise.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.R;

import org.greenrobot.eventbus.EventBus;

import slim.women.exercise.workout.StatusBarHelper;
import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.action.ActionRepository;
import slim.women.exercise.workout.action.ActionView;
import slim.women.exercise.workout.action.WorkoutAction;
import slim.women.exercise.workout.base.WorkoutDescriptions;
import slim.women.exercise.workout.excercise.BackPressHandler;
import slim.women.exercise.workout.excercise.Activity.ExerciseActivity;
import slim.women.exercise.workout.excercise.progress.ProgressManager;
import slim.women.exercise.workout.video.VideoPlayer;

public class PauseFragment extends Fragment
        implements BackPressHandler {
    private ActionView actionView;
    private View closeButton;
    private View resumeButton;

    private TextView titleView;
    private TextView descView;

    private WorkoutDescriptions workoutDescriptions;

    private View rootView;
    private ActionList actionList;
    /**
     * Saved progress for the day, used as the index of the action shown; for example, progress 3
     * selects the fourth action.
     */
    private int actionIndex;
    /**
     * Stays null when no action list exists for the day; both binding methods check it before
     * touching the views.
     */
    private WorkoutAction currentAction;

    /**
     * Video playback resumes first, then this fragment is passed to ExerciseActivity.removeFragment.
     */
    private void closePause() 
    {
        VideoPlayer.getInstance(getActivity()).resume();
        ExerciseActivity.removeFragment(getFragmentManager(), this);
    }

    private void loadActionData() {
        // The day comes from a static getter on ExerciseActivity, not from fragment arguments.
        int dayId = ExerciseActivity.getDayId();
        actionList = ActionRepository.getActionList(dayId);

        // Reads 0 when no progress has been saved for the day, which selects the first action.
        actionIndex = ProgressManager.getInstance().getDayProgress(dayId);

        if (actionList != null) {
            currentAction = actionList.getActions()[actionIndex];
        }

    }

    public static Fragment newInstance() {
        return new PauseFragment();
    }

    private void bindActionView() {

        if (currentAction != null) {
            // The pose images come from the action's image resources; the animation started here
            // is stopped in onDestroy.
            actionView.setActionPoseResIds(currentAction.getImageRes());
            actionView.start();
        }
    }

    private void setCloseListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePause();

            }
        });
    }

    private void setResumeListener() {
        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePause();

            }
        });
    }

    /**
     * Texts are bound only if loadActionData in onCreate found an action. Title and
     * description are looked up by the action's ID.
     */
    private void bindTexts() {
        if (currentAction == null) {
            return;
        }
        titleView.setText(workoutDescriptions.getSubtitle(currentAction.getId()));
        descView.setText(workoutDescriptions.getDescription(currentAction.getId()));

    }

    @Override
    public boolean handleBack(int keyCode) {
        closePause();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), R.color.colorPrimaryDark);
        // Runs before any view exists, so currentAction is ready when onViewCreated binds the pose
        // and texts.
        loadActionData();
        // workoutDescriptions must exist before bindTexts runs in onViewCreated.
        workoutDescriptions = new WorkoutDescriptions(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(exercise.girls.fitness.weightloss.R.layout.fragment_pause, container, false);
        FrameLayout adContainer = rootView.findViewById(exercise.girls.fitness.weightloss.R.id.ad_container);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // actionView is set only in onViewCreated, so it is null if the fragment is destroyed
        // before its view was created.
        if (actionView != null) {
            actionView.stop();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These lookups must come before the listeners and binders below, which use the fields.
        actionView = view.findViewById(exercise.girls.fitness.weightloss.R.id.pause_action_view);
        closeButton = view.findViewById(exercise.girls.fitness.weightloss.R.id.pause_close_btn);
        resumeButton = view.findViewById(exercise.girls.fitness.weightloss.R.id.pause_resume_btn);
        titleView = view.findViewById(exercise.girls.fitness.weightloss.R.id.pause_title);
        descView = view.findViewById(exercise.girls.fitness.weightloss.R.id.pause_desc);
        setCloseListener();
        bindActionView();
        setResumeListener();
        bindTexts();
    }

}
