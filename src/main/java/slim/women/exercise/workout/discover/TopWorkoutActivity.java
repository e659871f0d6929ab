/*
 * Shows one featured workout: a collapsing header themed for the chosen day, a list of its
 * actions, start and restart buttons, and an overlay panel describing a tapped action. The day id
 * arrives as the "day" extra, and onCreate reads it and loads the action list before building the
 * list, buttons, panel and header. onResume runs the button setup again so the continue label
 * follows ProgressManager. Tapping a row opens the panel, and both back and the title arrow close
 * it before the screen is left. An EventBus SharedInstance event finishes the screen, and a
 * full-screen ad may show on leaving.
 */
package slim.women.exercise.workout.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import exercise.girls.fitness.weightloss.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.StatusBarHelper;
import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.action.ActionRepository;
import slim.women.exercise.workout.action.ActionView;
import slim.women.exercise.workout.action.WorkoutAction;
import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.ChannelConfig;
import slim.women.exercise.workout.base.ads.BannerAdLoader;
import slim.women.exercise.workout.base.ads.FullScreenVideoManager;
import slim.women.exercise.workout.base.WorkoutDescriptions;
import slim.women.exercise.workout.excercise.SharedInstance;
import slim.women.exercise.workout.excercise.progress.ProgressManager;
import slim.women.exercise.workout.excercise.special.SpecialExerciseActivity;
import slim.women.exercise.workout.video.VideoPlayer;
import slim.women.exercise.workout.video.VideoSupport;

public class TopWorkoutActivity extends BaseActivity {

    /**
     * Static, so all instances share it; it is created in onCreate only when
     * AppUtils.isInstalledOverDays(0) is true and set to null in onDestroy, so it may be null when
     * back is pressed.
     */
    public static FullScreenVideoManager interstitialAd;

    private View startButton;
    private View restartButton;
    private LayoutInflater inflater;
    private DayAdapter dayAdapter;
    private RecyclerView dayRecycler;
    private ActionList workoutDay;
    private View infoPanel;
    private ActionView actionView;
    private TextView actionTitle;
    private TextView actionDesc;
    private View translateButton;
    private View videoButton;
    private boolean showingTranslation;
    private WorkoutDescriptions exerciseInfoProvider;
    private ImageView actionMuscle;
    private View titleBarAlphaView;
    /**
     * Last alpha computed from the app bar offset, kept so that hideActionInfo can restore the
     * title bar after the panel forced it to full opacity.
     */
    private float titleAlpha;
    private TextView startText;
    private FrameLayout adContainer;

    /**
     * Defaults to the SEVEN_MIN id when the intent has no "day" extra; the four day getters accept
     * only the SEVEN_MIN, WARMUP, YOGA and OFFICE ids.
     */
    private int dayId;
    private Boolean restartFlag;


    private void initActionViews() {
        infoPanel = findViewById(R.id.day_action_info);
        actionView = findViewById(R.id.info_action_view);
        actionTitle = findViewById(R.id.info_action_title);
        actionDesc = findViewById(R.id.info_action_desc);
        translateButton = findViewById(R.id.info_action_translate_btn);
        actionMuscle = findViewById(R.id.info_action_muscle);
        videoButton = findViewById(R.id.info_action_video_btn);
        adContainer = findViewById(R.id.ad_view_container);
        // The panel starts hidden, and its visibility is the state checked by onBackPressed, the
        // title arrow and the app bar listener.
        infoPanel.setVisibility(View.INVISIBLE);
    }

    private void initEmptyViews() {
    }

    private void initRecycler() {
        dayRecycler = findViewById(R.id.day_recycler_view);
        // DayAdapter reads workoutDay in a field initializer and inflates rows with the inflater
        // field, so loadDay and the inflater must be ready before this line.
        dayAdapter = new DayAdapter();
        dayRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        dayRecycler.setAdapter(dayAdapter);
    }

    private void setupStartButtons() {
        startButton = findViewById(R.id.day_start_btn);
        restartButton = findViewById(R.id.day_restart_btn);
        // Saved progress above zero for this day shows the restart button and relabels start as
        // continue; startText must already be found when this runs.
        if (ProgressManager.getInstance().getDayProgress(dayId) > 0) {
            restartButton.setVisibility(View.VISIBLE);
            startText.setText(R.string.continue_workout);
        }
        startButton.setActivated(true);

        // This method also runs from onResume, so both listeners are set again each time; both
        // buttons open SpecialExerciseActivity for this day with mode 0.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartFlag = false;

                Intent intent = SpecialExerciseActivity.newIntent(getApplicationContext(), dayId, 0);
                startActivity(intent);
            }
        });

        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                restartFlag = true;

                Intent intent = SpecialExerciseActivity.newIntent(getApplicationContext(), dayId, 0);

                // Progress is cleared before the activity starts, so ProgressManager reports zero
                // for this day when the exercise screen opens.
                ProgressManager.getInstance().setDayProgress(dayId, 0);
                startActivity(intent);
            }

        });
    }

    private void setupTitleBar() {
        findViewById(R.id.title_bar_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow acts like back: it closes an open action panel first, and only
                // otherwise leaves the screen.
                if (infoPanel != null && infoPanel.getVisibility() == View.VISIBLE) {
                    hideActionInfo();
                } else {
                    onBackPressed();
                }
            }
        });

        titleBarAlphaView = findViewById(R.id.title_bar_change_alpha);

        View topBarState = findViewById(R.id.title_bar_container);
        View menuBar = findViewById(R.id.title_bar_container2);

        StatusBarHelper.fitStatusBar(topBarState);
        StatusBarHelper.fitStatusBar(menuBar);
        // A factor of 2 keeps the alpha low for most of the collapse and raises it sharply near
        // the end.
        final AccelerateInterpolator interpolator = new AccelerateInterpolator(2);

        ((AppBarLayout) findViewById(R.id.app_bar_layout)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // While the panel is open, the bar keeps the alpha of 1 set by showActionInfo,
                // offsets are ignored and titleAlpha keeps its last value.
                if (infoPanel.getVisibility() != View.VISIBLE) {
                    // The total scroll range is the divisor. Example: range 600 and offset -300
                    // give a ratio of 0.5, and the factor-2 interpolator turns that into 0.5^4 =
                    // 0.0625.
                    int totalScrollRange = appBarLayout.getTotalScrollRange();
                    float ratio = Math.abs(verticalOffset) * 1.0f / totalScrollRange;

                    float newAlpha = interpolator.getInterpolation(ratio);
                    titleAlpha = newAlpha;
                    titleBarAlphaView.setAlpha(newAlpha);
                }
            }
        });

        TextView titleBarText = findViewById(R.id.title_bar_text);
        TextView specialHeadTitle = findViewById(R.id.special_head_title);
        TextView specialHeadDesc = findViewById(R.id.special_head_desc);
        ImageView specialHeadImage = findViewById(R.id.special_head_image);
        View headContainer = findViewById(R.id.special_head_container);

        ImageView planDetailRole = findViewById(R.id.plan_detail_role);

        // Each day getter throws IllegalStateException for an id outside the four supported ones,
        // so an unknown day fails here during onCreate.
        titleBarText.setText(getDayTitleRes());
        specialHeadTitle.setText(getDayTitleRes());
        specialHeadDesc.setText(getDayDescRes());
        specialHeadImage.setImageResource(getDayRoleImageRes());

        headContainer.setBackgroundColor(getResources().getColor(getDayColorRes()));
        planDetailRole.setImageResource(getDayRoleImageRes());
    }

    private void showActionInfo(final WorkoutAction action) {
        // Forces the title bar fully opaque above the panel; hideActionInfo later puts back the
        // scroll-based alpha.
        titleBarAlphaView.setAlpha(1.0f);
        infoPanel.setVisibility(View.VISIBLE);
        actionView.setActionPoseResIds(action.getImageRes());

        // The pose frames are set before the animation starts, and hideActionInfo stops it.
        actionView.start();
        actionTitle.setText(exerciseInfoProvider.getSubtitle(action.getId()));
        actionDesc.setText(exerciseInfoProvider.getDescription(action.getId()));
        actionMuscle.setImageResource(exerciseInfoProvider.getImageResId(action.getId()));

        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VideoSupport.isSupported()) {
                    VideoPlayer.getInstance(TopWorkoutActivity.this).play(action.getVideoId(), false);
                    // Once playback is requested, the banner views are removed from the ad
                    // container.
                    adContainer.removeAllViews();
                } else {
                    VideoSupport.showNotSupported(TopWorkoutActivity.this);
                }
            }
        });

        updateTranslateButton(action);
        showingTranslation = false;
        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The very first tap also shows the translate dialog; isFirstTranslate stores
                // false during that call, so later taps only toggle the text.
                if (isFirstTranslate()) {
                    showTranslateDialog();
                    // showingTranslation is true while the description text shows and false while
                    // the title text shows. It is reset each time an action is shown.
                    actionDesc.setText(action.getDescRes());
                    showingTranslation = !showingTranslation;
                } else if (!showingTranslation) {
                    actionDesc.setText(action.getDescRes());
                    showingTranslation = !showingTranslation;
                } else {
                    actionDesc.setText(action.getTitleRes());
                    showingTranslation = !showingTranslation;
                }
            }
        });
    }

    private void showTranslateDialog() {
        // Inflated without a parent view, and its only button dismisses it.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final View inflateView = LayoutInflater.from(this).inflate(R.layout.dialog_google_translate, null);
        dialogBuilder.setView(inflateView);
        final AlertDialog dialog = dialogBuilder.create();
        View disableButton = inflateView.findViewById(R.id.disable_tip_dialog_btn);
        disableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // The translate button is hidden when both texts differ, and shown otherwise
    private void updateTranslateButton(WorkoutAction action) {
        String title = getString(action.getTitleRes());
        String desc = getString(action.getDescRes());
        if (!title.equals(desc)) {
            translateButton.setVisibility(View.INVISIBLE);
        } else {
            translateButton.setVisibility(View.VISIBLE);
        }
    }

    private void readDayId() {
        dayId = getIntent().getIntExtra("day", ActionList.SEVEN_MIN.getId());
    }

    @ColorRes
    private int getDayColorRes() {
        // The four day getters share one mapping: each supported day id selects its own color,
        // description, image or title.
        if (dayId == ActionList.SEVEN_MIN.getId()) {
            return R.color.discover_top_seven_min;
        }
        if (dayId == ActionList.WARMUP.getId()) {
            return R.color.discover_top_warmup;
        }
        if (dayId == ActionList.YOGA.getId()) {
            return R.color.discover_top_yoga;
        }
        if (dayId == ActionList.OFFICE.getId()) {
            return R.color.discover_top_office;
        }
        throw new IllegalStateException("wrong dayId:" + dayId);
    }

    @StringRes
    private int getDayDescRes() {
        if (dayId == ActionList.SEVEN_MIN.getId()) {
            return R.string.discover_top_7min_desc;
        }
        if (dayId == ActionList.WARMUP.getId()) {
            return R.string.discover_top_warmup_desc;
        }
        if (dayId == ActionList.YOGA.getId()) {
            return R.string.discover_top_yoga_desc;
        }
        if (dayId == ActionList.OFFICE.getId()) {
            return R.string.discover_top_office_desc;
        }
        throw new IllegalStateException("wrong dayId:" + dayId);
    }

    @DrawableRes
    private int getDayRoleImageRes() {
        if (dayId == ActionList.SEVEN_MIN.getId()) {
            return R.drawable.discover_top_role_seven_min;
        }
        if (dayId == ActionList.WARMUP.getId()) {
            return R.drawable.discover_top_role_warmup;
        }
        if (dayId == ActionList.YOGA.getId()) {
            return R.drawable.discover_top_role_yoga;
        }
        if (dayId == ActionList.OFFICE.getId()) {
            return R.drawable.discover_top_role_office;
        }
        throw new IllegalStateException("wrong dayId:" + dayId);
    }

    @StringRes
    private int getDayTitleRes() {
        if (dayId == ActionList.SEVEN_MIN.getId()) {
            return R.string.discover_top_7min_title;
        }
        if (dayId == ActionList.WARMUP.getId()) {
            return R.string.discover_top_warmup_title;
        }
        if (dayId == ActionList.YOGA.getId()) {
            return R.string.discover_top_yoga_title;
        }
        if (dayId == ActionList.OFFICE.getId()) {
            return R.string.discover_top_office_title;
        }
        throw new IllegalStateException("wrong dayId:" + dayId);
    }

    private void hideActionInfo() {
        // Undoes showActionInfo: it releases the video, hides the panel, restores the saved title
        // alpha and stops the pose animation.
        VideoPlayer.getInstance(this).release();
        infoPanel.setVisibility(View.INVISIBLE);
        titleBarAlphaView.setAlpha(titleAlpha);
        actionView.stop();
    }

    private boolean isFirstTranslate() {
        // The flag defaults to true, so it reads true until the first call writes false; commit()
        // writes synchronously before this method returns.
        SharedPreferences sharedPreferences = getSharedPreferences("firstTranslate", MODE_PRIVATE);
        boolean isFirst = sharedPreferences.getBoolean("isFirstTranslate", true);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (isFirst) {
            editor.putBoolean("isFirstTranslate", false);
            editor.commit();
            return true;
        }
        return false;
    }

    private void loadDay() {
        // Must run before initRecycler, since DayAdapter sizes itself from this list.
        workoutDay = ActionRepository.getActionList(dayId);
    }

    @Override
    public void onBackPressed() {
        // An open panel consumes the back press: the panel closes and the activity stays.
        if (infoPanel.getVisibility() == View.VISIBLE) {
            hideActionInfo();
            return;
        }

        // The ad shows only if onCreate created it and AppUtils allows it, and super then handles
        // back in either case.
        if (interstitialAd != null && AppUtils.shouldShowHalfScreen(this)) {
            interstitialAd.showAd();
        }

        super.onBackPressed();
    }

    public static Intent createIntent(Context context, int modeId, int dayId) {
        Intent intent = new Intent(context, TopWorkoutActivity.class);
        // "entry" carries modeId, and "day" carries the id that readDayId reads.
        intent.putExtra("entry", modeId);
        intent.putExtra("day", dayId);
        // A non-Activity context has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDayActivityEvent(SharedInstance sharedInstance) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach this screen for its whole
        // lifetime.
        EventBus.getDefault().register(this);

        // Order matters: loadDay needs the day id, and initRecycler below needs workoutDay and the
        // inflater.
        readDayId();
        loadDay();

        if (AppUtils.isInstalledOverDays(0)) {
            interstitialAd = new FullScreenVideoManager(this, ChannelConfig.fullScreenVideoSlot);
            interstitialAd.loadAd();
        }

        inflater = LayoutInflater.from(this);
        if (StatusBarHelper.isTranslucentStatusSupported()) {
            // The status-bar flag is added before the layout is set.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_discover_top_workout);

        // The start button is used as a TextView, and it must be found before setupStartButtons
        // changes its label.
        startText = findViewById(R.id.day_start_btn);
        initRecycler();
        initEmptyViews();
        setupStartButtons();
        initActionViews();

        setupTitleBar();

        // Created after the recycler is attached; rows and the panel read it when they are bound
        // or opened.
        exerciseInfoProvider = new WorkoutDescriptions(this);

        // Loads the banner into the container that initActionViews looked up.
        BannerAdLoader.getInstance().loadBanner(this, adContainer, ChannelConfig.bannerSlot);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The static ad goes with this activity, and only a later onCreate that passes the install
        // check creates another.
        interstitialAd = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the video player whenever the screen leaves the foreground, so a playing action
        // video stops.
        VideoPlayer.getInstance(this).release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the restart button and label on return from the exercise screen, where
        // progress may have changed.
        setupStartButtons();
    }


    private class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Read once when the adapter is built, and later changes to workoutDay do not alter the
         * count.
         */
        private final int actionCount = workoutDay.getActions().length;

        public DayAdapter() {
        }

        @Override
        public int getItemCount() {
            // One extra row for the footer. Example: 8 actions give 9 items, and position 8 is the
            // footer with view type 1.
            return actionCount + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return isFooterPosition(position) ? 1 : 0;
        }

        private boolean isFooterPosition(int position) {
            return (position == actionCount);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer row has nothing to bind.
            if (!isFooterPosition(position)) {
                ((DayItemHolder) holder).bindItem(position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = inflater.inflate(R.layout.activity_day_item, parent, false);
                return new DayItemHolder(view);
            }

            View view = inflater.inflate(R.layout.activity_day_footer, parent, false);
            return new FooterHolder(view);
        }

    }

    private class DayItemHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView countText;
        private ActionView itemActionView;

        DayItemHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.item_title);
            countText = view.findViewById(R.id.item_action_count);

            itemActionView = view.findViewById(R.id.item_action_view);
        }

        private WorkoutAction getAction(int actionIndex) {
            return workoutDay.getActions()[actionIndex];
        }

        void bindItem(final int position) {
            final WorkoutAction action = getAction(position);
            titleText.setText(exerciseInfoProvider.getSubtitle(action.getId()));

            // ActionList.formatCount builds the count text from the day and this row's index.
            String count = ActionList.formatCount(workoutDay, position);
            countText.setText(count);
            itemActionView.setActionPoseResIds(action.getImageRes());
            // Stopping before starting restarts the animation of a recycled row with the new
            // action's frames.
            itemActionView.stop();
            itemActionView.start();

            Log.d("bindView", "bindView: "+ position);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the panel for the action captured when this row was bound.
                    showActionInfo(action);
                }
            });
        }

    }

    private class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View view) {
            super(view);
        }
    }
}
