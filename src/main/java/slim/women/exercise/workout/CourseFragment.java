/*
 * Shows five course cards in a scroll view, and tapping a card's cover opens SpecialActivity for
 * one ActionList course. After layout each card is resized to a fixed height-to-width ratio. Every
 * scroll change is republished on EventBus through the shared ScrollState object, and a
 * LanguageChangedEvent resets the card titles. The fragment is subscribed from onCreate until
 * onDestroy, while the views it touches exist only after onCreateView has filled rootView.
 */
package slim.women.exercise.workout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import exercise.girls.fitness.weightloss.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.language.event.LanguageChangedEvent;

public class CourseFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    /**
     * Card containers used only for sizing; clicks are handled by their separate cover views.
     */
    private View asbItem;
    private View legItem;
    private View coreItem;
    private View buttItem;
    private View warmupItem;

    /**
     * Each cover id maps to one ActionList entry, and that entry's id, with 0 as the second
     * argument, builds the SpecialActivity intent; unknown ids do nothing. The activity is used
     * without a null check, so clicks must arrive while the fragment is attached.
     */
    @Override
    public void onClick(View view) {
        Activity activity = getActivity();
        switch (view.getId()) {
            case R.id.course_asb_item_cover: {
                Intent intent = SpecialActivity.createIntent(activity, 0, ActionList.ABS_BEGINNER.getId());
                activity.startActivity(intent);
            }
            break;
            case R.id.course_leg_item_cover: {
                Intent intent = SpecialActivity.createIntent(activity, 0, ActionList.LEG_BEGINNER.getId());
                activity.startActivity(intent);
            }
            break;
            case R.id.course_core_item_cover: {
                Intent intent = SpecialActivity.createIntent(activity, 0, ActionList.CORE.getId());
                activity.startActivity(intent);
            }
            break;
            case R.id.course_butt_item_cover: {
                Intent intent = SpecialActivity.createIntent(activity, 0, ActionList.BUTT_BEGINNER.getId());
                activity.startActivity(intent);
            }
            break;
            case R.id.course_warmup_item_cover: {
                Intent intent = SpecialActivity.createIntent(activity, 0, ActionList.WARMUP.getId());
                activity.startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription outlives the view and lasts until the matching unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root has to be a ScrollView, because it is cast to one further down.
        rootView = inflater.inflate(R.layout.fragment_course, container, false);

        asbItem = rootView.findViewById(R.id.course_asb_item);
        legItem = rootView.findViewById(R.id.course_leg_item);
        coreItem = rootView.findViewById(R.id.course_core_item);
        buttItem = rootView.findViewById(R.id.course_butt_item);
        warmupItem = rootView.findViewById(R.id.course_warmup_item);

        View myWorkoutItem = rootView.findViewById(R.id.course_myworkout_item);

        // Listeners go on the cover views, and these are the ids onClick switches on.
        rootView.findViewById(R.id.course_asb_item_cover).setOnClickListener(this);
        rootView.findViewById(R.id.course_leg_item_cover).setOnClickListener(this);
        rootView.findViewById(R.id.course_core_item_cover).setOnClickListener(this);
        rootView.findViewById(R.id.course_butt_item_cover).setOnClickListener(this);
        rootView.findViewById(R.id.course_warmup_item_cover).setOnClickListener(this);

        final ScrollView scrollView = (ScrollView) rootView;
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The offset is negated: a view scrolled down by 120 px posts scrollY = -120. The
                // same ScrollState instance is overwritten and posted on each change, so
                // subscribers should read it at once rather than keep it.
                ScrollState.instance.scrollY = -scrollView.getScrollY();
                ScrollState.instance.scrollMode = ScrollState.SCROLL_MODE_SLOWER;
                EventBus.getDefault().post(ScrollState.instance);
            }
        });
        // Posted so it runs after layout, when getWidth() returns the real width. Height is width
        // × 441 / 1025, truncated: a 1080 px card gets 476,280 / 1025 = 464.66, so 464 px.
        asbItem.post(new Runnable() {
            @Override
            public void run() {
                float product = 441f * asbItem.getWidth() / 1025;
                int height = (int) product;
                // A fresh LinearLayout params object replaces the inflated one, so width becomes
                // MATCH_PARENT and the only margin is an 8 dp bottom margin converted to pixels;
                // any other margins from XML are dropped.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                int dp16 = AppUtils.dpToPx(8);
                layoutParams.bottomMargin = dp16;
                asbItem.setLayoutParams(layoutParams);
            }
        });
        // Same ratio and margin as the abs card; the card ends up with the new params object
        // installed by setLayoutParams.
        legItem.post(new Runnable() {
            @Override
            public void run() {
                float product = 441f * legItem.getWidth() / 1025;
                int height = (int) product;
                ViewGroup.LayoutParams layoutParams = legItem.getLayoutParams();
                layoutParams.height = height;
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                int dp16 = AppUtils.dpToPx(8);
                layoutParams2.bottomMargin = dp16;
                legItem.setLayoutParams(layoutParams2);
            }
        });
        coreItem.post(new Runnable() {
            @Override
            public void run() {
                float product = 441f * coreItem.getWidth() / 1025;
                int height = (int) product;
                ViewGroup.LayoutParams layoutParams = coreItem.getLayoutParams();
                layoutParams.height = height;
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                int dp16 = AppUtils.dpToPx(8);
                layoutParams2.bottomMargin = dp16;
                coreItem.setLayoutParams(layoutParams2);
            }
        });
        // Butt card, sized like the others.
        buttItem.post(new Runnable() {
            @Override
            public void run() {
                float product = 441f * buttItem.getWidth() / 1025;
                int height = (int) product;
                ViewGroup.LayoutParams layoutParams = buttItem.getLayoutParams();
                layoutParams.height = height;
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                int dp16 = AppUtils.dpToPx(8);
                layoutParams2.bottomMargin = dp16;
                buttItem.setLayoutParams(layoutParams2);
            }
        });
        // Warm-up card, sized by the same 441/1025 rule.
        warmupItem.post(new Runnable() {
            @Override
            public void run() {
                float product = 441f * warmupItem.getWidth() / 1025;
                int height = (int) product;
                ViewGroup.LayoutParams layoutParams = warmupItem.getLayoutParams();
                layoutParams.height = height;
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                int dp16 = AppUtils.dpToPx(8);
                layoutParams2.bottomMargin = dp16;
                warmupItem.setLayoutParams(layoutParams2);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy means no further events are delivered to this
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Delivered on the main thread because it edits views. setText with a resource id looks the
     * string up again through the view's context, so each of the five titles follows whatever
     * language that context now resolves; it needs rootView, which onCreateView sets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChange(LanguageChangedEvent changedEvent) {
        TextView absTitle = rootView.findViewById(R.id.course_abs_title);
        absTitle.setText(R.string.special_abs_title);
        TextView legTitle = rootView.findViewById(R.id.course_leg_title);
        legTitle.setText(R.string.special_leg_title);
        TextView coreTitle = rootView.findViewById(R.id.course_core_title);
        coreTitle.setText(R.string.special_core_title);
        TextView buttTitle = rootView.findViewById(R.id.course_butt_title);
        buttTitle.setText(R.string.special_butt_title);
        TextView warmupTitle = rootView.findViewById(R.id.course_warmup_title);
        warmupTitle.setText(R.string.special_warmup_title);
    }

}
