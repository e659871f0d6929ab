/*
 * Drives the home screen: a paging banner of workout plans, plus step, water and diet cards that
 * each open their own screen. Step progress comes from StepManager. It is refreshed in
 * onCreateView and onResume, and on time-changed, step-changed, steps-loaded and steps-reset
 * events from the default EventBus. Water figures come from shared preferences and WaterManager,
 * keyed by today's date; the diet label comes from UserPrefs. The banner is configured in
 * onCreateView and again whenever the Handler given to MainActivity in onAttach gets a message.
 * Each banner page reads plan progress when it binds, and onResume forces a rebind.
 */
package slim.women.exercise.workout.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.ScaleInTransformer;
import com.white.progressview.CircleProgressView;

import exercise.girls.fitness.weightloss.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import common.lib.core.system.event.TimeChangedEvent;

import slim.women.exercise.workout.MainActivity;
import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.UserPrefs;
import slim.women.exercise.workout.excercise.progress.AdvanceProgressManager;
import slim.women.exercise.workout.excercise.progress.ProgressManager;
import slim.women.exercise.workout.home.WorkoutPlanActivity;
import slim.women.exercise.workout.meal.MealplanActivity;
import slim.women.exercise.workout.steps.StepActivity;
import slim.women.exercise.workout.steps.StepBean;
import slim.women.exercise.workout.steps.StepManager;
import slim.women.exercise.workout.steps.event.StepChangedEvent;
import slim.women.exercise.workout.steps.event.StepsLoadedEvent;
import slim.women.exercise.workout.steps.event.StepsRefreshEvent;
import slim.women.exercise.workout.waterReminder.WaterActivity;
import slim.women.exercise.workout.waterReminder.WaterManager;
import slim.women.exercise.workout.wlibrary.week.MyWorkoutWeekActivity;

public class HomeFragment extends Fragment {

    /**
     * Set by the banner's page-change callback to the page last selected.
     */
    private int currentBannerPage;
    private TextView stepsCountView;
    private TextView dayTargetView;
    private TextView waterCountView;
    private TextView waterTargetView;
    private TextView dietTypeView;
    private CircleProgressView progressView;
    private StepManager stepManager;
    private String selectedDiet;
    private SharedPreferences prefs;
    private WaterManager waterManager;
    private MainActivity mainActivity;
    private PlanBannerAdapter bannerAdapter;
    private Banner banner;
    private View stepCard;
    private View waterCard;
    private View dietCard;

    /**
     * An inner class so it can call the fragment's getString and getResources. Pages are indexed 0
     * for beginner, 1 for advance and 2 for custom. Every per-plan array has three entries, so the
     * adapter's list must not exceed three items or bind would index past them.
     */
    class PlanHolder extends RecyclerView.ViewHolder {
        private final ImageView image ;
        private View background;
        private ImageView roleImage;
        private TextView button;
        private TextView titleView;
        private TextView progressText;
        private ProgressBar progressBar;
        private int[] planBackgrounds = {R.drawable.workout_plan1_bg, R.drawable.workout_plan2_bg, R.drawable.workout_plan3_bg};
        private int[] planButtonBackgrounds =  {R.drawable.workout_plan1_btn_bg, R.drawable.workout_plan2_btn_bg, R.drawable.workout_plan3_btn_bg};
        /**
         * Titles are resolved once, when the holder is built; only newly created holders pick up
         * changed strings.
         */
        private String[] planTitles = {getString(R.string.workout_plan_beginner_title), getString(R.string.workout_plan_advance_title), getString(R.string.workout_plan_custom_title)};
        private String[] planDescriptions;

        private int[] planProgress;
        private Context context;
        PlanHolder(View iv) {
            super(iv);
            image =  iv.findViewById(R.id.img);
            background = iv.findViewById(R.id.workout_plan_bg);
            titleView = iv.findViewById(R.id.plan_title);
            progressText = iv.findViewById(R.id.workout_header_progress_str);
            progressBar = iv.findViewById(R.id.workout_header_progressbar);

            roleImage = iv.findViewById(R.id.plan_role);
            button = iv.findViewById(R.id.plan_btn);

            context = iv.getContext();
        }

        public void bind(final int position) {
            // Read at each bind, so a finished day or a reset shows when the banner is rebound.
            planDescriptions = new String[]{
                getString(R.string.workout_banner_days_left, String.valueOf(30 - ProgressManager.getInstance().getDayIndex())),
                getString(R.string.workout_banner_days_left, String.valueOf(30 - AdvanceProgressManager.getInstance().getAdvanceDayIndex())),
                getString(R.string.workout_plan_custom_desc)
            };
            // Each bar shows the plan's overall percent plus 10: a plan at 40 shows 50, and a plan
            // at 0 still shows 10. The days-left text above is 30 minus the day index, so index 12
            // reads 18. The custom entry is 0, and its bar is hidden just below.
            planProgress = new int[]{ProgressManager.getInstance().getOverallPercent() + 10, AdvanceProgressManager.getInstance().getOverallPercent()+10,  0};
            background.setBackground(getResources().getDrawable(planBackgrounds[position]));
            roleImage.setImageResource(R.drawable.banner_role1);
            button.setBackground(getResources().getDrawable(planButtonBackgrounds[position]));
            titleView.setText(planTitles[position]);
            progressText.setText(planDescriptions[position]);
            progressBar.setProgress(planProgress[position]);

            // The custom plan has no progress
            if(position == 2) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }

            // The listener is replaced on each bind and captures this position. Positions 0 and 1
            // open WorkoutPlanActivity with that index; position 2 opens the custom week screen
            // with 0.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(position < 2) {
                        Intent intent = WorkoutPlanActivity.createIntent(context, position);
                        context.startActivity(intent);
                    } else {
                        Intent intent = MyWorkoutWeekActivity.createIntent(context, 0);
                        context.startActivity(intent);
                    }

                }
            });
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment. Any
     * message, whatever its contents, re-runs setupBanner; MainActivity receives this handler in
     * onAttach.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setupBanner();
        }
    };

    class PlanBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<java.lang.Integer> imageIds;

        PlanBannerAdapter(List<java.lang.Integer> ids) {
            imageIds = ids;
        }

        @Override
        public int getItemCount() {
            return imageIds.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PlanHolder planHolder = (PlanHolder) holder;
            // Glide loads the page's image resource with 30-pixel rounded corners, then bind fills
            // in the plan text, progress and click action.
            Glide.with(planHolder.image)
                    .load(imageIds.get(position))
                    .apply(new RequestOptions().transform(new RoundedCorners(30)))
                    .into(planHolder.image);

            planHolder.bind(position);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_image, parent, false);
            return new PlanHolder(itemView);
        }
    }

    /**
     * Sets auto-turning every 6000 ms, page margins, a scale transform and a page callback, then
     * attaches the adapter built in onCreate. The jump to the plan saved in UserPrefs comes after
     * setAdapter, since that position refers to the adapter's pages.
     */
    private void setupBanner() {
        banner.setAutoPlay(true)
                .setAutoTurningTime(6000)
                .setPageMargin(35, 25)
                .addPageTransformer(new ScaleInTransformer())
                .setOuterPageChangeListener(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        Log.e("aa", "initBanner2 onPageSelected " + position);
                        currentBannerPage = position;
                    }
                })
                .setAdapter(bannerAdapter);

        banner.setCurrentItem(UserPrefs.getInstance(getContext()).getCurrentPlan());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity; any other activity makes this cast throw
        // ClassCastException.
        mainActivity = ((MainActivity) context);
        mainActivity.setHandler(handler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        stepManager = StepManager.getInstance();
        // The "user_pref" file supplies the daily water target read in refreshWaterProgress.
        prefs = getActivity().getSharedPreferences("user_pref", Context.MODE_PRIVATE);
        waterManager = new WaterManager(getActivity());
        // Built once per fragment, not per view, so setupBanner and onResume keep reusing the same
        // adapter across view recreation.
        bannerAdapter = new PlanBannerAdapter( AppUtils.getBannerResIds(3));
    }

    private void updateDietType() {
        if(UserPrefs.getInstance(getActivity()).isStandardDiet()) {
            dietTypeView.setText(R.string.diet_standard_diet);
        } else {
            dietTypeView.setText(R.string.diet_vegetarian_diet);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home,container,false);
        banner = view.findViewById(R.id.top_banner);
        stepsCountView = view.findViewById(R.id.home_steps_count);
        dayTargetView = view.findViewById(R.id.curr_day_target_btn);
        waterCountView = view.findViewById(R.id.home_water_count);
        waterTargetView = view.findViewById(R.id.home_water_target);
        dietTypeView = view.findViewById(R.id.diet_type);
        progressView = view.findViewById(R.id.curr_day_circle_view);
        stepCard = view.findViewById(R.id.home_step);
        waterCard = view.findViewById(R.id.home_water);
        dietCard = view.findViewById(R.id.home_diet);

        stepCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), StepActivity.class);
                HomeFragment.this.startActivity(intent);
            }
        });

        waterCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WaterActivity.class);
                HomeFragment.this.startActivity(intent);
            }
        });

        dietCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MealplanActivity.class);
                HomeFragment.this.startActivity(intent);
            }
        });

        // Runs only after every view field above is found, so the first frame already shows steps,
        // water, diet and the banner.
        refreshStepProgress();
        refreshWaterProgress();
        updateDietType();
        setupBanner();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-turning stops while paused; onResume turns it back on.
        banner.setAutoPlay(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshStepProgress();
        refreshWaterProgress();
        updateDietType();

        Log.d("HomeFragment", "onResume: ");
        // This rebinds the visible pages, which read the plans' progress anew.
        bannerAdapter.notifyDataSetChanged();
        // Restarts auto-turning with the same 6000 ms interval used in setupBanner.
        banner.setAutoPlay(true)
                .setAutoTurningTime(6000);
    }

    /**
     * With no current record it returns early and leaves the step views as they were. Otherwise it
     * shows steps, target and a whole-number percent.
     */
    private void refreshStepProgress() {
        StepBean stepBean = StepManager.getInstance().getCurrentRecord();
        if (stepBean == null) {
            return;
        }
        stepsCountView.setVisibility(View.VISIBLE);
        // Float arithmetic before the int cast truncates the result: 2500 steps of an 8000 target
        // gives 31.25, shown as 31.
        int progress = (int)(stepBean.getSteps() * 100f / stepManager.getStepTarget());
        String steps = String.valueOf(stepBean.getSteps());
        String target = String.valueOf(stepManager.getStepTarget());
        stepsCountView.setText(steps);
        dayTargetView.setText(target);
        // Show at least 1% once any step has been taken
        progress = progress == 0 && stepBean.getSteps() > 0 ? 1 : progress;
        progressView.setProgress(progress);
    }

    /**
     * The target falls back to 2000 when "totalintake" was never saved. Today's intake is looked
     * up in WaterManager with the date string from AppUtils.getCurrentDate, which is held in
     * selectedDiet.
     */
    private void refreshWaterProgress() {
        String target = String.valueOf(prefs.getInt("totalintake", 2000));
        waterTargetView.setText(target);

        selectedDiet = AppUtils.getCurrentDate();
        String count = String.valueOf(waterManager.getIntake(selectedDiet));
        waterCountView.setText(count);
    }

    /**
     * Like the three step events below, it runs on the main thread because refreshStepProgress
     * writes to views. Each of the four events leads to the same refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeSet(TimeChangedEvent event) {
        refreshStepProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepChanged(StepChangedEvent event) {
        refreshStepProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepCacheLoaded(StepsLoadedEvent event) {
        refreshStepProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepReset(StepsRefreshEvent event) {
        refreshStepProgress();
    }
}
