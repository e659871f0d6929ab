/*
 * Shows the end-of-challenge screen. The screen has a card list, a back arrow and a share action
 * that arrives through the event bus. The card list is created in onCreateView and bound in
 * onViewCreated. Leaving the screen, by the back arrow or by the activity's back handling, always
 * goes through finishChallenge. finishChallenge closes the host activity, posts
 * SharedInstance.INSTANCE on the default EventBus and may show the full-screen ad. The fragment is
 * registered with the bus from onCreate to onDestroy, and it receives FinishShareEvent only during
 * that span.
 */
package slim.women.exercise.workout.challenge.exercise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import exercise.girls.fitness.weightloss.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import slim.women.exercise.workout.StatusBarHelper;
import slim.women.exercise.workout.WorkoutApplication;
import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.excercise.BackPressHandler;
import slim.women.exercise.workout.excercise.SharedInstance;
import slim.women.exercise.workout.excercise.card.CardContainer;
import slim.women.exercise.workout.excercise.event.FinishShareEvent;

public class FinishFragment extends Fragment implements BackPressHandler {

  /**
   * Created in onCreateView and bound in onViewCreated, so it is null until the view exists.
   */
  private CardContainer finishCard;

  /**
   * Closing the activity comes first, then the SharedInstance broadcast. finish() only requests
   * the close, so getActivity() still returns the activity for the half-screen check below.
   */
  private void finishChallenge() {
    getActivity().finish();
    EventBus.getDefault().post(SharedInstance.INSTANCE);

    if (AppUtils.shouldShowHalfScreen(getActivity())) {
      // fullScreenVideo is a static field of the activity and can be null, so it is checked before
      // use.
      if (ChallengeExerciseActivity.fullScreenVideo != null) {
        ChallengeExerciseActivity.fullScreenVideo.showAd();
      }
    }
  }

  public static Fragment newInstance() {
    return new FinishFragment();
  }

  /**
   * Back handling is always consumed and does the same as the back arrow; the reason code is not
   * read.
   */
  @Override
  public boolean handleBack(int reason) {
    finishChallenge();
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarHelper
        .setStatusBarColor(getActivity(), R.color.color_bg_pink_dark);

    // Paired with the unregister in onDestroy; without this, onShareClicked never fires.
    EventBus.getDefault().register(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_finish, container, false);

    ViewGroup finishCardContainer = view.findViewById(R.id.finish_card_container);
    finishCard = new CardContainer(finishCardContainer);

    // showCards runs on the freshly built container. bindCards follows in onViewCreated, which
    // relies on finishCard having been set here.
    finishCard.showCards(WorkoutApplication.getAppContext());

    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Unregistering here stops the bus from delivering share events to a destroyed fragment.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  /**
   * Delivered on the main thread, whichever thread posted the event. The null check skips sharing
   * when the fragment is no longer attached.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onShareClicked(FinishShareEvent event) {
    FragmentActivity activity = getActivity();
    if (activity != null) {
      AppUtils.shareApp(activity);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    View backArrow = view.findViewById(R.id.finish_back_arrow);
    backArrow.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        finishChallenge();
      }
    });

    // finishCard was set in onCreateView, which the framework runs before this method.
    finishCard.bindCards();
  }
}
