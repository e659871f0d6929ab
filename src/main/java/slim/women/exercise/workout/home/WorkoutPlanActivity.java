/*
 * Shows one of two workout plans, chosen by the "plan" extra (0 or 1): a collapsing header with
 * title, progress bar and days left, above a list of days backed by one of two adapters. planId
 * indexes every per-plan array and selects the progress manager and the adapter, so it is read
 * before the adapter and header are set up. Data is reloaded and the header rebound on each resume
 * and after a reset is confirmed in either adapter. A full-screen ad, when one was created, is
 * kept in a static field and may be shown when leaving by the back arrow.
 */
package slim.women.exercise.workout.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.StatusBarHelper;
import slim.women.exercise.workout.action.ActionView;
import slim.women.exercise.workout.adapter.ProWorkoutAdapter;
import slim.women.exercise.workout.adapter.WorkoutAdapter;
import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.ChannelConfig;
import slim.women.exercise.workout.base.ads.FullScreenVideoManager;
import slim.women.exercise.workout.excercise.progress.AdvanceProgressManager;
import slim.women.exercise.workout.excercise.progress.ProgressManager;
import slim.women.exercise.workout.bean.DayData;
import slim.women.exercise.workout.bean.PlanData;
import slim.women.exercise.workout.video.VideoPlayer;

public class WorkoutPlanActivity extends BaseActivity {
    /**
     * Only 0 and 1 are valid; getPlanTitleRes throws for any other value, and every two-entry
     * array below is indexed by it.
     */
    private int planId;
    /**
     * The last alpha computed by the scroll listener, which hideOverlay reapplies.
     */
    private float titleAlpha;
    private TextView planTitleView;
    private TextView progressText;
    private ProgressBar progressBar;
    private View overlay;
    private View titleAlphaView;
    private RecyclerView dayRecycler;
    private ActionView actionView;
    /**
     * Static, so the last loaded ad manager is shared with the day screens and shown when leaving
     * via the back arrow; cleared when this screen is destroyed.
     */
    public static FullScreenVideoManager fullScreenVideo;
    private int currentDay;

    /**
     * Each per-plan array has two entries, and indexes 0 and 1 match planId.
     */
    private int[] planColors = {R.color.plan_1, R.color.plan_2};

    private int[] planProgress;

    private String[] planProgressTexts;

    private int[] planBanners =
            {
                    R.drawable.banner_role1, R.drawable.banner_role1
            };

    private String[] planTitles =
            {
                    getString(R.string.workout_plan_beginner_title), getString(R.string.workout_plan_advance_title)
            };

    private ImageView roleImage;

    private View specialHeadContainer;

    private ProWorkoutAdapter planAdapter;
    private WorkoutAdapter dayAdapter;

    /**
     * A missing extra falls back to plan 0.
     */
    private void readPlanId() {
        planId = getIntent().getIntExtra("plan", 0);
    }

    public static Intent createIntent(Context context, int planId) {
        Intent intent = new Intent(context, WorkoutPlanActivity.class);
        intent.putExtra("plan", planId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private int getPlanTitleRes() {
        if (planId == 0) {
            return R.string.workout_plan_beginner;
        } else if (planId == 1) {
            return R.string.workout_plan_advance;
        } else {
            throw new IllegalStateException("wrong planId:" + planId);
        }
    }

    private void hideOverlay() {
        VideoPlayer.getInstance(this).release();
        overlay.setVisibility(View.INVISIBLE);
        titleAlphaView.setAlpha(titleAlpha);
        actionView.stop();
    }

    /**
     * Reloads both data sets and notifies both adapters, even though only one is attached, then
     * binds the header anew.
     */
    private void refreshAdapters() {
        DayData.load();
        PlanData.load();
        dayAdapter.notifyDataSetChanged();
        planAdapter.notifyDataSetChanged();
        bindPlanHeader();
    }

    /**
     * Plan 0 lists DayData through WorkoutAdapter and plan 1 lists PlanData through
     * ProWorkoutAdapter; any other id leaves the list with no adapter.
     */
    private void setupAdapter() {
        if (planId == 0) {
            dayRecycler.setAdapter(dayAdapter);
        } else if (planId == 1) {
            dayRecycler.setAdapter(planAdapter);
        }
    }

    private void scrollToCurrentDay() {
        // Posted to the list's message queue, so the index is read and the scroll runs only after
        // onCreate has returned.
        dayRecycler.post(new Runnable() {
            @Override
            public void run() {
                if (planId == 0) {
                    currentDay = ProgressManager.getInstance().getDayIndex();
                } else if (planId == 1) {
                    currentDay = AdvanceProgressManager.getInstance().getAdvanceDayIndex();
                }

                // Indexes above 30 are clamped to 26, so a finished plan scrolls to day 26.
                if (currentDay > 30) {
                    currentDay = 26;
                }

                // Scrolls 92 dp per day; for example, day index 5 moves the list down 460 dp,
                // converted to pixels.
                dayRecycler.smoothScrollBy(0, (currentDay) * AppUtils.dpToPx(92));
            }
        });
    }

    /**
     * Values for both plans are computed, but only the entry at planId is shown. Progress adds 10
     * to the overall percent, so 40 shows as 50; days left is 30 minus the day index, so index 12
     * shows 18.
     */
    private void bindPlanHeader() {
        // Read at each bind, so a finished day or a reset shows when the screen refreshes.
        planProgress = new int[]
            {
                    ProgressManager.getInstance().getOverallPercent() + 10,
                    AdvanceProgressManager.getInstance().getOverallPercent() + 10
            };
        planProgressTexts = new String[]
            {
                    getString(R.string.workout_banner_days_left, String.valueOf(30 - ProgressManager.getInstance().getDayIndex())),
                    getString(R.string.workout_banner_days_left, String.valueOf(30 - AdvanceProgressManager.getInstance().getAdvanceDayIndex()))
            };
        planTitleView.setText(planTitles[planId]);
        progressText.setText(planProgressTexts[planId]);
        progressBar.setProgress(planProgress[planId]);
        specialHeadContainer.setBackground(getDrawable(planColors[planId]));
        roleImage.setImageResource(planBanners[planId]);
    }

    /**
     * The views that bindPlanHeader writes to are found before it is called at the end, so that
     * order must stay; getPlanTitleRes throws here for a planId other than 0 or 1.
     */
    private void setupViews() {
        View backBtn = findViewById(R.id.title_bar_arrow);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible overlay takes priority: back first closes it and stays on this screen.
                if (overlay != null && overlay.getVisibility() == View.VISIBLE) {
                    hideOverlay();
                } else {
                    onBackPressed();

                    // The ad shows only when onCreate created one and
                    // AppUtils.shouldShowHalfScreen allows it.
                    if (fullScreenVideo != null && AppUtils.shouldShowHalfScreen(WorkoutPlanActivity.this)) {
                        WorkoutPlanActivity.fullScreenVideo.showAd();
                    }
                }
            }
        });


        titleAlphaView = findViewById(R.id.title_bar_change_alpha);
        View titleBarContainer2 = findViewById(R.id.title_bar_container2);
        View titleBar1 = findViewById(R.id.title_bar_container);
        StatusBarHelper.fitStatusBar(titleBar1);
        StatusBarHelper.fitStatusBar(titleBarContainer2);
        AccelerateInterpolator interpolator = new AccelerateInterpolator(2);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int totalRange = appBarLayout.getHeight();
                // The fraction of the header scrolled away, eased by AccelerateInterpolator(2),
                // which raises it to the fourth power: an offset of -150 on a 300-pixel bar gives
                // 0.5, then 0.0625.
                float alpha = (Math.abs(verticalOffset) * 1.f) / totalRange;
                float adjustedAlpha = interpolator.getInterpolation(alpha);
                titleAlpha = adjustedAlpha;
                titleAlphaView.setAlpha(adjustedAlpha);
            }
        });

        TextView titleBarText = findViewById(R.id.title_bar_text);
        TextView headTitle = findViewById(R.id.special_head_title);
        TextView headDesc = findViewById(R.id.special_head_desc);
        ImageView headImage = findViewById(R.id.special_head_image);
        specialHeadContainer = findViewById(R.id.special_head_container);

        planTitleView = findViewById(R.id.plan_title);
        progressText = findViewById(R.id.workout_header_progress_str);
        progressBar = findViewById(R.id.workout_header_progressbar);

        roleImage = findViewById(R.id.plan_detail_role);

        // set to the title of action bar
        titleBarText.setText(getPlanTitleRes());
        bindPlanHeader();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_plan);
        // Order matters: planId is read before setupAdapter, setupViews and the scroll use it, and
        // both adapters exist before setupAdapter attaches one.
        readPlanId();
        dayRecycler = findViewById(R.id.day_recycler_view);
        dayRecycler.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this));


        // The ad manager is created and loaded only when AppUtils.isInstalledOverDays(0) returns
        // true.
        if (AppUtils.isInstalledOverDays(0)) {
            fullScreenVideo = new FullScreenVideoManager(this, ChannelConfig.adSlotKeyK);
            fullScreenVideo.loadAd();
        }

        DayData.load();
        // Both listeners ignore custom confirmations and reload everything on a reset.
        dayAdapter = new WorkoutAdapter(DayData.items, new WorkoutAdapter.OnWorkoutActionListener() {
            @Override
            public void onCustomConfirmed() {
            }

            @Override
            public void onResetConfirmed() {
                refreshAdapters();
            }
        });

        planAdapter = new ProWorkoutAdapter(PlanData.items, new ProWorkoutAdapter.OnWorkoutActionListener() {
            @Override
            public void onCustomConfirmed() {
            }

            @Override
            public void onResetConfirmed() {
                refreshAdapters();
            }
        });

        setupAdapter();

        if (StatusBarHelper.isTranslucentStatusSupported()) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setupViews();
        scrollToCurrentDay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the data is reloaded and the header rebound each time
        // the screen is shown, picking up progress made elsewhere.
        refreshAdapters();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fullScreenVideo = null;
    }
}
