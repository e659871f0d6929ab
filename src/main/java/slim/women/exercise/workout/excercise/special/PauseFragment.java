/*
 * Shows the current action's animated poses, name and description while the exercise is paused. It
 * finds the action from the day id and saved day progress, the same way the exercise screen does.
 * The close button, the resume button and back all leave the same way: they release the video
 * player and remove this fragment.
 */
package slim.women.exercise.workout.excercise.special;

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
import slim.women.exercise.workout.excercise.progress.ProgressManager;
import slim.women.exercise.workout.video.VideoPlayer;

public class PauseFragment extends Fragment implements BackPressHandler {
    private View closeButton;
    private View resumeButton;
    private ActionView actionView;
    private WorkoutAction action;
    private ActionList actionGroup;
    private int index;
    private TextView titleText;
    private TextView descText;
    private WorkoutDescriptions formatter;
    private View rootView;

    /**
     * Shared exit for close, resume and back. It releases the video player instance, then removes
     * this fragment through the activity's helper.
     */
    private void returnToExercise() {
        VideoPlayer.getInstance(getActivity()).release();
        SpecialExerciseActivity.removeFragment(getFragmentManager(), this);
    }

    /**
     * Runs in onCreate, before the views exist, so the action is ready when onViewCreated binds
     * poses and texts. The saved index must lie within the day's list, or the array access throws.
     */
    private void loadAction() {
        int dayId = SpecialExerciseActivity.getDayId();
        actionGroup = ActionRepository.getActionList(dayId);
        index = ProgressManager.getInstance().getDayProgress(dayId);

        action = actionGroup.getActions()[index];
    }

    public static Fragment newInstance() {
        return new PauseFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), R.color.colorPrimaryDark);
        loadAction();
        formatter = new WorkoutDescriptions(getActivity());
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
        actionView.stop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        actionView = view.findViewById(exercise.girls.fitness.weightloss.R.id.pause_action_view);
        closeButton = view.findViewById(exercise.girls.fitness.weightloss.R.id.pause_close_btn);
        resumeButton = view.findViewById(exercise.girls.fitness.weightloss.R.id.pause_resume_btn);
        titleText = view.findViewById(exercise.girls.fitness.weightloss.R.id.pause_title);
        descText = view.findViewById(exercise.girls.fitness.weightloss.R.id.pause_desc);

        // The listeners and bindings below read the view fields assigned just above, so these
        // lookups must come first.
        setupCloseButton();
        setupActionView();
        setupResumeButton();

        bindTexts();
    }

    /**
     * The pose animation starts here and is stopped in onDestroy.
     */
    private void setupActionView() {
        actionView.setActionPoseResIds(action.getImageRes());
        actionView.start();
    }

    private void setupCloseButton() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToExercise();
            }
        });
    }

    private void setupResumeButton() {
        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToExercise();
            }
        });
    }

    /**
     * Both texts are looked up by the action's id through the description formatter created in
     * onCreate.
     */
    private void bindTexts() {
        titleText.setText(formatter.getSubtitle(action.getId()));
        descText.setText(formatter.getDescription(action.getId()));
    }

    /**
     * Back is always consumed, whatever the key code, and leads to the same exit as the buttons.
     */
    @Override
    public boolean handleBack(int keyCode) {
        returnToExercise();
        return true;
    }
}
