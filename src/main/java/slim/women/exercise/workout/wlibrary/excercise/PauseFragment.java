/*
 * Shows a paused exercise. On creation it looks up the current day's action list and the step
 * reached from saved progress. Once the view exists, it loops that step's pose images in an
 * ActionView and fills in its subtitle and description. Closing, resuming and the back key all
 * resume the shared VideoPlayer and ask MyWorkoutExerciseActivity to remove this fragment. The
 * action is loaded in onCreate, which runs before onViewCreated, so the view-binding methods can
 * rely on it being set.
 */
package slim.women.exercise.workout.wlibrary.excercise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.R;

import slim.women.exercise.workout.StatusBarHelper;
import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.action.ActionView;
import slim.women.exercise.workout.action.WorkoutAction;
import slim.women.exercise.workout.base.WorkoutDescriptions;
import slim.women.exercise.workout.excercise.BackPressHandler;
import slim.women.exercise.workout.excercise.progress.ProgressManager;
import slim.women.exercise.workout.video.VideoPlayer;

public class PauseFragment extends Fragment implements BackPressHandler {
    private ActionView actionView;
    private ActionList workout;
    private int workoutIndex;
    private WorkoutAction action;
    private View closeButton;
    private View resumeButton;
    private TextView titleView;
    private TextView descView;
    private WorkoutDescriptions workoutDescriptions;

    /**
     * Takes no arguments, because everything shown is read from static state in onCreate. An
     * instance reflects the day and progress at the time it is created.
     */
    public static Fragment newInstance() {
        return new PauseFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), R.color.colorPrimaryDark);
        // Must run before onViewCreated binds text and images, since both read action.
        loadAction();
        workoutDescriptions = new WorkoutDescriptions(getActivity());
    }

    private void loadAction() {
        int id = MyWorkoutExerciseActivity.getDayId();
        workout = MyWorkoutExerciseActivity.buildActions(id);
        // The progress key is the day id plus 100. The stored value is used directly as an array
        // index, so it must lie within the day's action array or the next line throws
        // ArrayIndexOutOfBoundsException.
        workoutIndex = ProgressManager.getInstance().getDayProgress(id + 100);
        action = workout.getActions()[workoutIndex];
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(exercise.girls.fitness.weightloss.R.layout.fragment_pause, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pose animation started in setupActionView.
        actionView.stop();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        actionView = view.findViewById(exercise.girls.fitness.weightloss.R.id.pause_action_view);
        closeButton = view.findViewById(exercise.girls.fitness.weightloss.R.id.pause_close_btn);
        resumeButton = view.findViewById(exercise.girls.fitness.weightloss.R.id.pause_resume_btn);
        titleView = view.findViewById(exercise.girls.fitness.weightloss.R.id.pause_title);
        descView = view.findViewById(exercise.girls.fitness.weightloss.R.id.pause_desc);

        // The views are looked up first because each bind method below dereferences its field
        // without a null check.
        bindCloseButton();
        setupActionView();
        bindResumeButton();
        bindText();
    }

    private void setupActionView() {
        actionView.setActionPoseResIds(action.getImageRes());
        actionView.start();
    }

    private void bindCloseButton() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openExercise();
            }
        });
    }

    private void bindResumeButton() {
        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openExercise();
            }
        });
    }

    /**
     * The video player is resumed before this fragment is handed to removeFragment. The close and
     * resume buttons behave the same.
     */
    private void openExercise() {
        VideoPlayer.getInstance(getActivity()).resume();
        MyWorkoutExerciseActivity.removeFragment(getFragmentManager(), this);
    }

    private void bindText() {
        // Both texts are keyed by the action's id, not by its position in the list.
        titleView.setText(workoutDescriptions.getSubtitle(action.getId()));
        descView.setText(workoutDescriptions.getDescription(action.getId()));
    }

    /**
     * Consumes every back press by returning true, after resuming playback and removing this
     * fragment just as the buttons do. epBack is not read.
     */
    @Override
    public boolean handleBack(int epBack) {
        openExercise();
        return true;
    }
}
