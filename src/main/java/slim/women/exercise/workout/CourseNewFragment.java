/*
 * Course screen with shortcut tiles and course cards. Shortcut taps open the meal plan, workout
 * library, step, water and more-courses screens. Six course covers open SpecialActivity for an
 * ActionList course, one cover opens MyWorkoutWeekActivity, and the men-workout cover sends the
 * user to an app-store page. After layout each card is resized to a 441:1025 height-to-width
 * ratio, scroll changes are posted on EventBus through the shared ScrollState, and a
 * LanguageChangedEvent resets six card titles. EventBus registration spans onCreate to onDestroy,
 * while rootView is only filled by onCreateView.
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
import slim.women.exercise.workout.course.MoreCourseActivity;
import slim.women.exercise.workout.language.event.LanguageChangedEvent;
import slim.women.exercise.workout.meal.MealplanActivity;
import slim.women.exercise.workout.steps.StepActivity;
import slim.women.exercise.workout.waterReminder.WaterActivity;
import slim.women.exercise.workout.wlibrary.WlibraryActivity;
import slim.women.exercise.workout.wlibrary.week.MyWorkoutWeekActivity;

public class CourseNewFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    /**
     * Shortcut tiles that receive clicks directly, unlike the course cards below.
     */
    private View dietItem;
    private View workoutLibraryItem;
    private View stepItem;

    /**
     * Course card containers used only for sizing; their cover children take the clicks.
     */
    private View asbItem;
    private View legItem;
    private View coreItem;
    private View buttItem;
    private View warmupItem;
    private View yogaItem;
    private View menWorkoutItem;
    private View moreText;
    private View moreBtn;

    /**
     * App id placed in both the market URI and the store web address built in onClick.
     */
    private String packageName = "gymworkout.workout.buildmuscle.exercise";

    /**
     * Its clicks open WaterActivity; the my-workout week screen is reached through the
     * course_myworkout_item_cover view instead.
     */
    private View myWorkoutItem;

    /**
     * Dispatches on the clicked view's id. Course covers build SpecialActivity intents with 0 and
     * an ActionList id, while the other branches start a screen class directly or open a store
     * page; unknown ids do nothing. The activity is used without a null check, so clicks must
     * arrive while the fragment is attached.
     */
    @Override
    public void onClick(View view) {
        Activity activity = getActivity();
        switch (view.getId()) {
            // Shortcut tiles: each starts its screen with a plain explicit intent and no extras.
            case R.id.course_diet: {
                Intent intent = new Intent(activity, MealplanActivity.class);
                activity.startActivity(intent);
            }
            break;
            case R.id.course_workoutlibrary: {
                Intent intent = new Intent(activity, WlibraryActivity.class);
                activity.startActivity(intent);
            }
            break;
            case R.id.course_step: {
                Intent intent = new Intent(activity, StepActivity.class);
                activity.startActivity(intent);
            }
            break;
            // Course covers: second argument 0 and the ActionList entry's id, the same pattern as
            // in CourseFragment.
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
            case R.id.course_yoga_item_cover: {
                Intent intent = SpecialActivity.createIntent(activity, 0, ActionList.YOGA_BEGINNER.getId());
                activity.startActivity(intent);
            }
            break;
            case R.id.men_workout_item_cover: {
                // Both addresses carry the same package id; AppUtils.openViewUri decides which of
                // them is used.
                AppUtils.openViewUri(getActivity(), "market://details?id=" + packageName,
                        "https://play.google.com/store/apps/details?id=" + packageName);
            }
            break;
            // Cover of the my-workout card, distinct from the course_myworkout tile handled next.
            case R.id.course_myworkout_item_cover:
                // Second argument 0, as with the SpecialActivity intents.
                activity.startActivity(MyWorkoutWeekActivity.createIntent(activity, 0));
                break;
            case R.id.course_myworkout:
                activity.startActivity(new Intent(activity, WaterActivity.class));
                break;
            // Text and button share one branch and lead to the same screen.
            case R.id.course_more_text:
            case R.id.course_more_btn:
                activity.startActivity(new Intent(activity, MoreCourseActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribed until onDestroy, which lasts longer than the view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root must be a ScrollView, because it is cast to one below.
        rootView = inflater.inflate(R.layout.fragment_course_new, container, false);

        myWorkoutItem = rootView.findViewById(R.id.course_myworkout);

        dietItem = rootView.findViewById(R.id.course_diet);

        workoutLibraryItem = rootView.findViewById(R.id.course_workoutlibrary);

        stepItem = rootView.findViewById(R.id.course_step);

        asbItem = rootView.findViewById(R.id.course_asb_item);
        legItem = rootView.findViewById(R.id.course_leg_item);
        coreItem = rootView.findViewById(R.id.course_core_item);
        buttItem = rootView.findViewById(R.id.course_butt_item);
        warmupItem = rootView.findViewById(R.id.course_warmup_item);
        yogaItem = rootView.findViewById(R.id.course_yoga_item);
        menWorkoutItem = rootView.findViewById(R.id.course_men_workout);
        rootView.findViewById(R.id.course_myworkout_item);
        moreText = rootView.findViewById(R.id.course_more_text);
        moreBtn = rootView.findViewById(R.id.course_more_btn);

        // The four shortcut tiles get listeners on themselves, so their own ids appear in onClick.
        this.myWorkoutItem.setOnClickListener(this);
        dietItem.setOnClickListener(this);
        workoutLibraryItem.setOnClickListener(this);
        stepItem.setOnClickListener(this);

        // Course cards and the men-workout and my-workout cards take clicks on their cover views.
        rootView.findViewById(R.id.course_asb_item_cover).setOnClickListener(this);
        rootView.findViewById(R.id.course_leg_item_cover).setOnClickListener(this);
        rootView.findViewById(R.id.course_core_item_cover).setOnClickListener(this);
        rootView.findViewById(R.id.course_butt_item_cover).setOnClickListener(this);
        rootView.findViewById(R.id.course_warmup_item_cover).setOnClickListener(this);
        rootView.findViewById(R.id.course_yoga_item_cover).setOnClickListener(this);
        rootView.findViewById(R.id.men_workout_item_cover).setOnClickListener(this);
        rootView.findViewById(R.id.course_myworkout_item_cover).setOnClickListener(this);

        // Both views route to the more-courses screen.
        moreBtn.setOnClickListener(this);
        moreText.setOnClickListener(this);

        final ScrollView scrollView = (ScrollView) rootView;
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The offset is negated: a view scrolled down 300 px posts scrollY = -300. The
                // shared instance is overwritten before each post, so subscribers should copy what
                // they need right away.
                ScrollState.instance.scrollY = -scrollView.getScrollY();
                ScrollState.instance.scrollMode = ScrollState.SCROLL_MODE_SLOWER;
                EventBus.getDefault().post(ScrollState.instance);
            }
        });
        // Runs after layout, so getWidth() is real. Height is width × 441 / 1025, cut to int: a
        // 720 px card gets 317,520 / 1025 = 309.77, so 309 px.
        asbItem.post(new Runnable() {
            @Override
            public void run() {
                float product = 441f * asbItem.getWidth() / 1025;
                int height = (int) product;
                // New LinearLayout params replace the inflated ones: width MATCH_PARENT, the
                // computed height, and an 8 dp bottom margin converted to pixels; margins set in
                // XML are dropped.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                int dp16 = AppUtils.dpToPx(8);
                layoutParams.bottomMargin = dp16;
                asbItem.setLayoutParams(layoutParams);
            }
        });
        // Leg card with the same ratio and margin; the new object passed to setLayoutParams is
        // what takes effect, not the params edited just before.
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
        // Core card, same sizing rule.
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
        // Butt card, same sizing rule.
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
        // Warm-up card, same sizing rule.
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
        // Yoga card, same sizing rule.
        yogaItem.post(new Runnable() {
            @Override
            public void run() {
                float product = 441f * yogaItem.getWidth() / 1025;
                int height = (int) product;
                ViewGroup.LayoutParams layoutParams = yogaItem.getLayoutParams();
                layoutParams.height = height;
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                int dp16 = AppUtils.dpToPx(8);
                layoutParams2.bottomMargin = dp16;
                yogaItem.setLayoutParams(layoutParams2);
            }
        });
        // The men-workout card uses the course cards' ratio and margin as well.
        menWorkoutItem.post(new Runnable() {
            @Override
            public void run() {
                float product = 441f * menWorkoutItem.getWidth() / 1025;
                int height = (int) product;
                ViewGroup.LayoutParams layoutParams = menWorkoutItem.getLayoutParams();
                layoutParams.height = height;
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                int dp16 = AppUtils.dpToPx(8);
                layoutParams2.bottomMargin = dp16;
                menWorkoutItem.setLayoutParams(layoutParams2);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no events reach the destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Delivered on the main thread because it edits views. Only the six course titles are reset.
     * setText with a resource id resolves the string again through the view's context, and
     * rootView must already be set by onCreateView.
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
        TextView yogaTitle = rootView.findViewById(R.id.course_yoga_title);
        yogaTitle.setText(R.string.special_yoga_title);
    }

}
