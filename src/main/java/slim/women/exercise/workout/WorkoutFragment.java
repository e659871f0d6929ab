/*
 * Shows three workout plans as pages of a swipeable banner above a single RecyclerView, and swaps
 * that list's adapter to match the selected page. Pages 0 and 1 get a header showing percent done
 * and days left from their progress managers; page 2 lists the user's own workouts and shows the
 * add button, which opens a create dialog or a premium dialog. onCreateView wires the views, loads
 * day data, sets up the banner, builds the three adapters and then attaches the one for the stored
 * plan. The adapters read the static lists in DayData, PlanData and WorkoutStore, which
 * refreshData reloads on resume and after edits. App bar offset changes are posted on the default
 * EventBus through a shared ScrollState instance.
 */
package slim.women.exercise.workout;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.ScaleInTransformer;

import org.greenrobot.eventbus.EventBus;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.adapter.ProWorkoutAdapter;
import slim.women.exercise.workout.adapter.WorkoutAdapter;
import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.UserPrefs;
import slim.women.exercise.workout.bean.DayData;
import slim.women.exercise.workout.bean.PlanData;
import slim.women.exercise.workout.bean.WorkoutStore;
import slim.women.exercise.workout.dialog.CreateWorkoutDialog;
import slim.women.exercise.workout.dialog.PremiumGuideDialog;
import slim.women.exercise.workout.excercise.progress.AdvanceProgressManager;
import slim.women.exercise.workout.excercise.progress.ProgressManager;
import slim.women.exercise.workout.wlibrary.MyWorkoutListAdapter;

import java.util.List;

public class WorkoutFragment extends Fragment {

    private ProgressBar progressBar;
    private TextView daysLeftText;
    private TextView progressText;
    private WorkoutAdapter workoutAdapter;
    private ProWorkoutAdapter secondAdapter;
    private MyWorkoutListAdapter thirdAdapter;
    private RecyclerView workoutList;
    private Banner banner;
    private LinearLayout addWorkoutTip;

    private AppBarLayout appBar;

    private ImageView addWorkoutButton;

    /**
     * Day index for the current page, set inside scrollToCurrentDay just before it becomes the
     * scroll distance.
     */
    private int currentDays;

    public WorkoutFragment() {
        // The handler is created but never kept or used
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                initBanner();
                setAdapterForPage();
            }
        };
    }

    /**
     * Configures the banner with autoplay off, page margins, a scale transformer, a page callback
     * and an adapter of three images, then jumps to the stored plan. A custom-plan confirmation
     * calls this again, so the banner is rebuilt from the same settings.
     */
    private void initBanner(){
        banner.setAutoPlay(false)
                .setPageMargin(35, 25)
                .addPageTransformer(new ScaleInTransformer())
                .setOuterPageChangeListener(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        Log.e("aa","initBanner2 onPageSelected "+position);
                        // Page position picks the list adapter: 0 and 1 hide both add-workout
                        // controls, and 2 always shows the button but shows the tip only while the
                        // user has no saved workouts.
                        if (position == 0){
                            workoutList.setAdapter(workoutAdapter);
                            addWorkoutTip.setVisibility(View.GONE);
                            addWorkoutButton.setVisibility(View.GONE);
                        } else if (position == 1){
                            workoutList.setAdapter(secondAdapter);
                            addWorkoutTip.setVisibility(View.GONE);
                            addWorkoutButton.setVisibility(View.GONE);
                        } else if (position == 2){
                            workoutList.setAdapter(thirdAdapter);
                            if (WorkoutStore.mainList.size() > 0){
                                addWorkoutTip.setVisibility(View.GONE);
                            } else {
                                addWorkoutTip.setVisibility(View.VISIBLE);
                            }
                            addWorkoutButton.setVisibility(View.VISIBLE);
                        }
                        // Once the adapter has changed, the header, the scroll position and the
                        // collapsed app bar must all be brought into line with the new page.
                        updateProgress();
                        scrollToCurrentDay();
                        resetAppBarScroll();
                    }
                })
                .setAdapter(new BannerAdapter(AppUtils.getBannerResIds(3)));

        // Opens the banner on the plan stored in preferences, so the list and header match the
        // plan last chosen.
        int currentPlan = UserPrefs.getInstance(getContext()).getCurrentPlan();
        banner.setCurrentItem(currentPlan);
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        BannerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img);
        }}

    /**
     * One banner page per drawable id in the list it is given, so the page count equals that
     * list's size.
     */
    static class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Integer> resIds;

        BannerAdapter(List<Integer> resIds) {
            this.resIds = resIds;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_image, parent, false);
            return new BannerViewHolder(view);
        }

        /**
         * 使用 Glide 给每个子项的 ImageView 加载图片
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BannerViewHolder viewHolder = (BannerViewHolder) holder;
            // The RoundedCorners value of 30 is in pixels.
            Glide.with(viewHolder.imageView).
                    load(resIds.get(position))
                    .apply(new RequestOptions().transform(new RoundedCorners(30)))
                    .into(viewHolder.imageView);
        }

        @Override
        public int getItemCount() {
            return resIds.size();
        }
    }

    /**
     * Reloads day and plan data and notifies all three adapters, including the two not on screen.
     * It only ever hides the tip; showing it is left to page selection.
     */
    private void refreshData(){
        DayData.load();
        PlanData.load();
        workoutAdapter.notifyDataSetChanged();
        secondAdapter.notifyDataSetChanged();
        thirdAdapter.notifyDataSetChanged();
        if (WorkoutStore.mainList.size() > 0){
            addWorkoutTip.setVisibility(View.GONE);
        }
    }

    /**
     * Pages 0 and 1 use a 30-day plan, so days left is 30 minus the day index; for example, day
     * index 12 shows 18. Page 2 uses INVISIBLE rather than GONE, so the header keeps its layout
     * space.
     */
    private void updateProgress(){
        if (banner.getCurrentPager() == 0) {
            progressBar.setProgress(ProgressManager.getInstance().getOverallPercent());
            daysLeftText.setText(getString(R.string.workout_banner_days_left,
                    String.valueOf(30 - ProgressManager.getInstance().getDayIndex()))
            );
            progressText.setText(ProgressManager.getInstance().getOverallPercent()+"%");
            progressBar.setVisibility(View.VISIBLE);
            daysLeftText.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
        } else if (banner.getCurrentPager() == 1){
            progressBar.setProgress(AdvanceProgressManager.getInstance().getOverallPercent());
            daysLeftText.setText(getString(R.string.workout_banner_days_left,
                    String.valueOf(30 - AdvanceProgressManager.getInstance().getAdvanceDayIndex()))
            );
            progressText.setText(AdvanceProgressManager.getInstance().getOverallPercent()+"%");
            progressBar.setVisibility(View.VISIBLE);
            daysLeftText.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
        } else if (banner.getCurrentPager() == 2){
            progressBar.setVisibility(View.INVISIBLE);
            daysLeftText.setVisibility(View.INVISIBLE);
            progressText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Expands the app bar fully by resetting its behavior offset to 0. This does nothing unless
     * the layout params carry an AppBarLayout.Behavior.
     */
    private void resetAppBarScroll() {
        CoordinatorLayout.LayoutParams lp =
                (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = lp.getBehavior();

        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior abBehavior = (AppBarLayout.Behavior) behavior;
            if (abBehavior.getTopAndBottomOffset() != 0) {
                abBehavior.setTopAndBottomOffset(0);
            }
        }
    }

    /**
     * Attaches the adapter for the stored plan. Any value other than 0, 1 or 2 leaves the current
     * adapter in place.
     */
    private void setAdapterForPage(){
        int currentPlan = UserPrefs.getInstance(getContext()).getCurrentPlan();
        switch (currentPlan){
            case 0:
                workoutList.setAdapter(workoutAdapter);
                break;
            case 1:
                workoutList.setAdapter(secondAdapter);
                break;
            case 2:
                workoutList.setAdapter(thirdAdapter);
                break;
        }
    }

    /**
     * Posted so it runs after the list has laid out its new adapter. The distance is the day index
     * times a 92dp row, so day 5 scrolls by 460dp; page 2 scrolls 0. smoothScrollBy is relative to
     * the current position.
     */
    private void scrollToCurrentDay(){
        workoutList.post(()->{
            if (banner.getCurrentPager() == 0) {
                currentDays = ProgressManager.getInstance().getDayIndex();
            } else if (banner.getCurrentPager() == 1){
                currentDays = AdvanceProgressManager.getInstance().getAdvanceDayIndex();
            } else if (banner.getCurrentPager() == 2){
                currentDays = 0;
            }
            // A day index past 30 is clamped to 26 rows.
            if (currentDays > 30){
                currentDays = 26;
            }
            workoutList.smoothScrollBy(0, currentDays*AppUtils.dpToPx(92.0F));
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be found before any listener or adapter below uses them.
        View container2 = inflater.inflate(R.layout.workout_fragment_new, container, false);
        Context context = container2.getContext();
        workoutList = container2.findViewById(R.id.workout_list);
        banner = container2.findViewById(R.id.main_banner1);
        addWorkoutTip = container2.findViewById(R.id.add_workout_tip);
        addWorkoutButton = container2.findViewById(R.id.add_my_workout_btn);
        addWorkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creating a workout is allowed when none exist yet, when the user is premium, or
                // within two days of install; otherwise the premium guide dialog is shown.
                if (WorkoutStore.mainList.size() == 0 || UserPrefs.getInstance(getContext()).isPremiumUser() || AppUtils.isInstalledWithinDays(2)) {
                    new CreateWorkoutDialog(getActivity(), new CreateWorkoutDialog.OnWorkoutCreatedListener() {
                        @Override
                        public void onCreated() {
                            refreshData();
                            addWorkoutTip.setVisibility(View.GONE);
                        }
                    }, UserPrefs.getInstance(getContext()).getWorkoutCount()).show();
                } else {
                    new PremiumGuideDialog(getContext()).show();
                }
            }
        });
        progressBar = container2.findViewById(R.id.workout_header_progressbar);
        daysLeftText = container2.findViewById(R.id.workout_header_progress_str1);
        progressText = container2.findViewById(R.id.workout_header_progress_str2);

        workoutList.setLayoutManager(new LinearLayoutManager(context));

        // Day data is loaded here because workoutAdapter is built from DayData.items.
        DayData.load();

        appBar = container2.findViewById(R.id.workout_appbar);
        // Each offset change writes the offset into the shared ScrollState singleton with mode 0,
        // then posts that same instance to the default EventBus.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                ScrollState scrollState = ScrollState.instance;
                scrollState.scrollY = i;
                scrollState.scrollMode = 0;
                EventBus.getDefault().post(
                        ScrollState.instance
                );
            }
        });

        // The banner is set up before the three adapters are assigned; setAdapterForPage further
        // down attaches the right one.
        initBanner();

        // The first two plan adapters act the same way: a confirmed reset refreshes the header and
        // reloads the data, and a custom confirmation rebuilds the banner.
        workoutAdapter = new WorkoutAdapter(
                DayData.items,
                new WorkoutAdapter.OnWorkoutActionListener() {
                    @Override
                    public void onResetConfirmed() {
                        updateProgress();
                        refreshData();
                    }

                    @Override
                    public void onCustomConfirmed() {
                        initBanner();
                    }
                }
        );

        secondAdapter = new ProWorkoutAdapter(
                PlanData.items,
                new ProWorkoutAdapter.OnWorkoutActionListener() {
                    @Override
                    public void onResetConfirmed() {
                        updateProgress();
                        refreshData();
                    }

                    @Override
                    public void onCustomConfirmed() {
                        initBanner();
                    }
                }
        );

        // Page 2 lists the user's own workouts; an edit or delete reloads them.
        thirdAdapter = new MyWorkoutListAdapter(WorkoutStore.loadWorkouts(), new MyWorkoutListAdapter.WorkoutChangeListener() {
            @Override
            public void onWorkoutDeleted() {
                // The stored workouts are reloaded before refreshData notifies the adapters and
                // checks the tip.
                WorkoutStore.loadWorkouts();
                refreshData();
            }

            @Override
            public void onWorkoutEdited() {
                WorkoutStore.loadWorkouts();
                refreshData();
            }
        });

        setAdapterForPage();

        // Runs only once an adapter is attached, so the posted scroll acts on the list for the
        // stored plan.
        scrollToCurrentDay();

        // Tapping the header rebinds the first plan's list.
        container2.findViewById(R.id.workout_header).setOnClickListener(view -> workoutAdapter.notifyDataSetChanged());
        return container2;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume recomputes the header and reloads all list data, so progress changed
        // elsewhere is shown.
        updateProgress();
        refreshData();
    }
}
