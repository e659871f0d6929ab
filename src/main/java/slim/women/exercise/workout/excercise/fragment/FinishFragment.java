/*
 * Shows the screen at the end of a workout and closes it. onCreate sets the status bar color,
 * registers on EventBus and starts loading a full-screen video ad. onCreateView fills a card
 * container, and onViewCreated binds its cards and wires the back arrow. The back arrow and the
 * back key both end in finishWorkout. While registered, the fragment opens the share flow on each
 * FinishShareEvent, and onDestroy unregisters it and drops the ad manager.
 */
package slim.women.exercise.workout.excercise.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import slim.women.exercise.workout.base.ChannelConfig;
import slim.women.exercise.workout.base.ads.FullScreenVideoManager;
import slim.women.exercise.workout.excercise.BackPressHandler;
import slim.women.exercise.workout.excercise.SharedInstance;
import slim.women.exercise.workout.excercise.card.CardContainer;
import slim.women.exercise.workout.excercise.event.FinishShareEvent;

public class FinishFragment extends Fragment
        implements BackPressHandler {
    private CardContainer cardContainer;

    /**
     * This field is static, so all instances share it. Each onCreate replaces it with a new
     * manager that has started loading, and onDestroy clears it.
     */
    static public FullScreenVideoManager fullScreenManager;

    /**
     * The activity is finished before SharedInstance.INSTANCE is posted on the bus. The ad is
     * shown only when shouldShowAds and shouldShowHalfScreen both return true and a manager has been
     * created.
     */
    private void finishWorkout() {
        // finish only asks the activity to close, so getActivity() still returns it for the ad
        // checks below.
        getActivity().finish();
        final SharedInstance instance = SharedInstance.INSTANCE;
        EventBus.getDefault().post(instance);
        if (ChannelConfig.shouldShowAds(getActivity())) {
            if (AppUtils.shouldShowHalfScreen(getActivity())) {
                if (fullScreenManager != null) {
                    fullScreenManager.showAd();
                }
            }
        }
    }

    public static Fragment newInstance() {
        return new FinishFragment();
    }
    @Override
    public boolean handleBack(int keyCode) {
        // Every key code is handled like a tap on the back arrow, and true is returned in all
        // cases.
        finishWorkout();
        return true;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), R.color.color_bg_pink_dark);
        // Registration lets onShareClicked receive FinishShareEvent; onDestroy undoes it so the
        // bus stops holding this fragment.
        EventBus.getDefault().register(this);
        fullScreenManager = new FullScreenVideoManager(
                getActivity(),
                ChannelConfig.adSlotKeyK);

        // Loading starts when the fragment is created, so the ad has the whole time the screen is
        // open to become ready before showAd.
        fullScreenManager.loadAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finish, container, false);

        ViewGroup containerView = view.findViewById(R.id.finish_card_container);
        // The container is built over finish_card_container and filled using the application
        // context; onViewCreated later calls bindCards on it, so this must run first.
        cardContainer = new CardContainer(containerView);
        cardContainer.showCards(WorkoutApplication.getAppContext());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // After this, finishWorkout finds no manager and shows no ad.
        fullScreenManager = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareClicked(FinishShareEvent event) {
        FragmentActivity activity = getActivity();
        // The activity is null when the fragment is not attached, and then the event is ignored.
        if (activity != null) {
            AppUtils.shareApp(activity);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.finish_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWorkout();
            }
        });
        cardContainer.bindCards();
    }

}
