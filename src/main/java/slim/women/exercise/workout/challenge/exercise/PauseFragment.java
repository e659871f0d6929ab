/*
 * Shows the paused exercise: the current move's pose animation with its subtitle and description,
 * and two buttons that both leave the pause. The move is resolved in onCreate from the activity's
 * action count and the day's progress. It is then bound to the views in onViewCreated. Leaving, by
 * either button or by back handling, resumes the shared VideoPlayer. It then asks
 * ChallengeExerciseActivity to remove this fragment using the current fragment manager.
 */
package slim.women.exercise.workout.challenge.exercise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

  /**
   * Null until onViewCreated, which is why onDestroy checks it before stopping the animation.
   */
  private ActionView actionView;
  private View closeButton;
  private View resumeButton;
  private TextView descView;
  private TextView titleView;

  private ActionList actionSet;
  /**
   * Stays null when ActionRepository returns no list; bindAction and bindTexts then leave their
   * views untouched.
   */
  private WorkoutAction currentAction;
  private int actionIndex;

  private WorkoutDescriptions workoutDescriptions;

  /**
   * The player from VideoPlayer.getInstance is resumed before the fragment is removed, so playback
   * restarts as the pause screen goes away.
   */
  private void closeAndReturn() {
    VideoPlayer.getInstance(getActivity()).resume();
    ChallengeExerciseActivity.removeFragment(getFragmentManager(), this);
  }

  /**
   * The day's progress for this action count is used directly as an index into the list's actions,
   * so it must lie between zero and the array length minus one. For example, a progress of 2 picks
   * the third action.
   */
  private void loadAction() {
    int actionCount = ChallengeExerciseActivity.getActionCount();
    actionSet = ActionRepository.getActionList(actionCount);
    actionIndex = ProgressManager.getInstance().getDayProgress(actionCount);
    if (actionSet != null) {
      currentAction = actionSet.getActions()[actionIndex];
    }
  }

  public static Fragment newInstance() {
    return new PauseFragment();
  }

  /**
   * Passes the current move's pose images to the action view and starts the animation; onDestroy
   * stops it.
   */
  private void bindAction() {
    if (currentAction != null) {
      actionView.setActionPoseResIds(currentAction.getImageRes());
      actionView.start();
    }
  }

  private void setCloseListener() {
    closeButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        closeAndReturn();
      }
    });
  }

  /**
   * Resume does the same as close: both go through closeAndReturn.
   */
  private void setResumeListener() {
    resumeButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        closeAndReturn();
      }
    });
  }

  /**
   * Both texts are looked up by currentAction's id; if loadAction found no action, they stay as is.
   */
  private void bindTexts() {
    if (currentAction == null) {
      return;
    }
    titleView.setText(workoutDescriptions.getSubtitle(currentAction.getId()));
    descView.setText(workoutDescriptions.getDescription(currentAction.getId()));
  }

  /**
   * Back is always consumed and behaves like the close button.
   */
  @Override
  public boolean handleBack(int reason) {
    closeAndReturn();
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarHelper.setStatusBarColor(getActivity(), R.color.colorPrimaryDark);

    // Runs before any view exists; onViewCreated later reads the currentAction set here.
    loadAction();
    // Kept for bindTexts, which looks up the subtitle and description by action id.
    workoutDescriptions = new WorkoutDescriptions(getActivity());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    return inflater.inflate(exercise.girls.fitness.weightloss.R.layout.fragment_pause, container, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // actionView is still null if the view was never created.
    if (actionView != null) actionView.stop();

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
    titleView = view.findViewById(exercise.girls.fitness.weightloss.R.id.pause_title);
    descView = view.findViewById(exercise.girls.fitness.weightloss.R.id.pause_desc);

    // All view fields are assigned above, before the listeners and bindings that use them.
    setCloseListener();
    bindAction();
    setResumeListener();
    bindTexts();
  }
}
