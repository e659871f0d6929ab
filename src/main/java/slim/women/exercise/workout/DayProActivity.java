/*
 * Shows one day of a workout plan and lets the user start, continue or restart it, or finish a
 * rest day. onCreate reads the day number, loads that day's exercise plan and builds one of two
 * layouts. An action day gets a list of exercises, start and restart buttons and a detail panel. A
 * rest day gets a single continue button. On an available day, starting or restarting first needs
 * a rewarded video to be watched. The reward callback launches ExerciseProActivity, and the
 * unlocked flag then lets later starts from this instance skip the ad.
 */
package slim.women.exercise.workout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import slim.women.exercise.workout.action.ActionListLoader;
import slim.women.exercise.workout.action.ActionView;
import slim.women.exercise.workout.action.WorkoutAction;
import slim.women.exercise.workout.action.WorkoutPlan;
import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.ChannelConfig;
import slim.women.exercise.workout.base.WorkoutDescriptions;
import slim.women.exercise.workout.base.ads.BannerAdLoader;
import slim.women.exercise.workout.base.ads.RewardVideoManager;
import slim.women.exercise.workout.db.PreferenceProvider;
import slim.women.exercise.workout.dialog.RewardAdDialog;
import slim.women.exercise.workout.excercise.Activity.ExerciseProActivity;
import slim.women.exercise.workout.excercise.SharedInstance;
import slim.women.exercise.workout.excercise.progress.AdvanceProgressManager;
import slim.women.exercise.workout.home.WorkoutPlanActivity;
import slim.women.exercise.workout.video.VideoPlayer;
import slim.women.exercise.workout.video.VideoSupport;

public class DayProActivity extends BaseActivity {

    private static final String EXTRA_DAY = "day";
    private static final String EXTRA_ENTRY = "entry";

    private RecyclerView dayRecyclerView;
    private DayActionAdapter dayAdapter;
    private LayoutInflater layoutInflater;

    /**
     * Loaded by loadActions before any view setup; a null exercise array marks the day as a rest
     * day.
     */
    private WorkoutPlan actionList;

    private TextView startButtonText;
    private View startButton;
    private View restartButton;

    private int dayNumber;
    private boolean dayAvailable;
    /**
     * Boxed and null until a start or restart click sets it, which happens before the unlock
     * dialog can show, so the reward callback reads it only after it is set.
     */
    private Boolean restartRequested;

    private View actionInfoLayout;
    private ActionView actionView;
    private TextView actionTitle;
    private TextView actionDesc;
    private View translateButton;
    private View videoButton;

    private ImageView actionMuscle;

    private View titleBarArrow;

    private FrameLayout adContainer;

    private boolean videoShown;
    private boolean descTranslated;

    private WorkoutDescriptions actionTextResolver;
    private RewardAdDialog unlockDialog;
    private RewardVideoManager rewardAdController;
    /**
     * Plain field, false for every new instance; it is never saved, so the ad is required again
     * whenever the activity is recreated.
     */
    boolean unlocked;

    /**
     * Created only for available days. The first callback runs when the reward is earned, and the
     * two others reset the unlock dialog for the user to try again.
     */
    private void initRewardAd() {
        rewardAdController = new RewardVideoManager(this, ChannelConfig.adSlotKeyH, () -> {
            // A restart zeroes the saved progress for this day before launching, so the exercise
            // screen begins from the first action; a plain start keeps the stored progress.
            if (restartRequested) {
                AdvanceProgressManager.getInstance().setDayProgress(dayNumber, 0);
                Intent intent = ExerciseProActivity.createIntent(getApplicationContext(), dayNumber, 0);
                startActivity(intent);
            } else {
                Intent intent = ExerciseProActivity.createIntent(getApplicationContext(), dayNumber, 0);
                startActivity(intent);
            }

            unlockDialog.dismiss();

            // Later start or restart clicks on this instance now launch the exercise directly
            // instead of opening the unlock dialog.
            unlocked = true;
            rewardAdController.ready = false;


        }, () -> {
            // Only acts when the unlock dialog was ever created; it re-enables the watch button
            // and restores its label so the user can retry.
            rewardAdController.showWhenLoaded = unlockDialog != null;
            if (rewardAdController.showWhenLoaded) {
                unlockDialog.unlockText.setText(R.string.unlock);
                unlockDialog.watchVideoButton.setClickable(true);
                Toast.makeText(this, "视频加载失败，请稍后重试", Toast.LENGTH_LONG).show();
            }
        }, () -> {
            // Same recovery as the previous callback, but with a literal label and a different
            // message.
            rewardAdController.showWhenLoaded = unlockDialog != null;
            if (rewardAdController.showWhenLoaded) {
                unlockDialog.unlockText.setText("解锁");
                unlockDialog.watchVideoButton.setClickable(true);
                Toast.makeText(this, "您没有观看完视频，未能解锁成功", Toast.LENGTH_LONG).show();
            }
        });

        rewardAdController.loadRewardAd();
    }

    private void showUnlockDialog() {

        // Pressing watch reloads the ad and sets showWhenLoaded so it plays as soon as loading
        // finishes, showing a loading label until then; the second callback clears the flag so a
        // late load does not pop up the ad.
        unlockDialog = new RewardAdDialog(this, () -> {
            rewardAdController.loadRewardAd();
            rewardAdController.showWhenLoaded = true;
            unlockDialog.unlockText.setText("加载中...");
        }, () -> rewardAdController.showWhenLoaded = false);

        unlockDialog.show();

    }

    /**
     * Decides both the layout and which init path onCreate takes; it also guards later uses of
     * views that exist only on action days.
     */
    private boolean hasActions() {
        return actionList.getExercises() != null;
    }

    /**
     * Returns true exactly once per preference store: the first call flips the flag to false. It
     * uses commit, which writes synchronously, so a quick second tap already sees false.
     */
    private boolean consumeFirstTranslateTip() {
        final SharedPreferences sp = getSharedPreferences("firstTranslate", MODE_PRIVATE);
        boolean first = sp.getBoolean("isFirstTranslate", true);
        SharedPreferences.Editor editor = sp.edit();

        if (first) {
            editor.putBoolean("isFirstTranslate", false);
            editor.commit();
            return true;
        } else {
            return false;
        }
    }

    private void loadActions() {
        actionList = ActionListLoader.load(dayNumber);
    }

    private void markDisabledDayDialogShown() {
        PreferenceProvider.getGlobalPrefs()
                .edit()
                .putBoolean("disabled_day_dialog_shown", true)
                .apply();
    }

    /**
     * Only called on action days, so on rest days these fields, adContainer included, stay null.
     */
    private void initActionInfo() {
        actionInfoLayout = findViewById(R.id.day_action_info);
        actionView = findViewById(R.id.info_action_view);
        actionTitle = findViewById(R.id.info_action_title);
        actionDesc = findViewById(R.id.info_action_desc);
        translateButton = findViewById(R.id.info_action_translate_btn);
        actionMuscle = findViewById(R.id.info_action_muscle);
        videoButton = findViewById(R.id.info_action_video_btn);
        adContainer = findViewById(R.id.ad_view_container);


        actionInfoLayout.setVisibility(View.INVISIBLE);
    }

    private void initPlaceholder() {
        //没有需要placeholder
    }

    /**
     * Shown automatically only until the user has closed it once with its button; clicks on a
     * locked day show it regardless.
     */
    private void maybeShowDisableDialog() {
        if (!dayAvailable && !isDisabledDayDialogShown()) {
            showDisableDayDialog();
        }
    }

    /**
     * Must run after loadActions, because the adapter reads the exercise count when it is
     * constructed.
     */
    private void initRecyclerView() {
        dayRecyclerView = findViewById(R.id.day_recycler_view);
        dayAdapter = new DayActionAdapter();

        dayRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        dayRecyclerView.setAdapter(dayAdapter);
    }

    private void initRestView() {
        View restButton = findViewById(R.id.rest_continue_btn);
        restButton.setActivated(dayAvailable);
        restButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with an advance index of 4, finishing rest day 5 calls moveToNextDay;
                // revisiting rest day 3 just closes the screen without changing progress.
                if (dayAvailable) {
                    AdvanceProgressManager progressManager = AdvanceProgressManager.getInstance();
                    if (progressManager.getAdvanceDayIndex() == dayNumber - 1) {
                        progressManager.moveToNextDay();
                    }

                    finish();
                } else {
                    showDisableDayDialog();
                }
            }


        });
    }

    /**
     * Opening an available rest day calls startRest right away, before the user presses continue.
     */
    private void releaseExerciseIfNeeded() {
        if (dayAvailable && !hasActions()) {
            AdvanceProgressManager.getInstance().startRest();
        }
    }

    /**
     * Also called from onResume, so the continue label and restart button reflect progress saved
     * while the exercise screen was open. Listeners are simply replaced on each call.
     */
    private void initStartButtons() {
        startButton = findViewById(R.id.day_start_btn);
        restartButton = findViewById(R.id.day_restart_btn);

        startButton.setActivated(dayAvailable);
        // Saved progress above zero means the day was left part-way, so the start button becomes
        // continue and restart is offered.
        if (dayAvailable && AdvanceProgressManager.getInstance().getDayProgress(dayNumber) > 0) {
            restartButton.setVisibility(View.VISIBLE);
            startButtonText.setText(R.string.continue_workout);
        }

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dayAvailable) {
                    restartRequested = false;
                    if (!unlocked) {
                        showUnlockDialog();
                    } else {
                        Intent intent = ExerciseProActivity.createIntent(getApplicationContext(), dayNumber, 0);
                        startActivity(intent);
                    }
                } else {
                    showDisableDayDialog();
                }
            }
        });

        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartRequested = true;
                if (!unlocked) {
                    showUnlockDialog();
                } else {
                    AdvanceProgressManager.getInstance().setDayProgress(dayNumber, 0);
                    Intent intent = ExerciseProActivity.createIntent(getApplicationContext(), dayNumber, 0);
                    startActivity(intent);
                }
            }
        });
    }

    private void initTitleBar() {
        titleBarArrow = findViewById(R.id.title_bar_arrow);
        TextView titleText = findViewById(R.id.title_bar_text);
        titleBarArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow closes an open detail panel first and only acts as back when the panel
                // is hidden; the null check covers rest days, where the panel is never looked up.
                if (actionInfoLayout != null &&
                        actionInfoLayout.getVisibility() == View.VISIBLE) {
                    hideActionInfo();
                } else {
                    onBackPressed();
                }
            }
        });
        titleText.setText(getString(R.string.common_day, String.valueOf(dayNumber)));
    }


    /**
     * Listeners are rebound on every call so the video and translate buttons act on the action
     * just tapped.
     */
    private void showAction(final WorkoutAction action) {
        actionInfoLayout.setVisibility(View.VISIBLE);
        actionView.setActionPoseResIds(action.getImageRes());
        actionView.start();

        actionTitle.setText(actionTextResolver.getSubtitle(action.getId()));
        actionDesc.setText(actionTextResolver.getDescription(action.getId()));
        actionMuscle.setImageResource(actionTextResolver.getImageResId(action.getId()));
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays only when VideoSupport.isSupported() reports true, and the ad container is
                // cleared for the video. Otherwise the user is told so.
                if (VideoSupport.isSupported()) {
                    VideoPlayer.getInstance(DayProActivity.this).play(action.getVideoId(), false);
                    adContainer.removeAllViews();
                    videoShown = false;
                } else {
                    VideoSupport.showNotSupported(DayProActivity.this);
                }
            }
        });

        hideTranslateButtonIfSame(action);
        // Each newly shown action starts with the normal description text, so the toggle state is
        // reset here.
        descTranslated = false;

        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first tap ever also shows the tip dialog. Every tap flips between the
                // description resource and the title resource.
                if (consumeFirstTranslateTip()) {
                    showTranslateDialog();
                    actionDesc.setText(action.getDescRes());
                    descTranslated = !descTranslated;
                } else {
                    if (!descTranslated) {
                        actionDesc.setText(action.getDescRes());
                        descTranslated = !descTranslated;
                    } else {
                        actionDesc.setText(action.getTitleRes());
                        descTranslated = !descTranslated;
                    }
                }
            }
        });
    }

    private void showTranslateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View translateDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_google_translate, null);

        builder.setView(translateDialogView);
        AlertDialog alertDialog = builder.create();

        View translateButton = translateDialogView.findViewById(R.id.disable_tip_dialog_btn);
        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    public void instagramOnclick(View view) {
    }


    /**
     * The dismiss button also records that the dialog was seen, which stops maybeShowDisableDialog
     * from opening it again on later visits.
     */
    private void showDisableDayDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View disableDayDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_disable_day, null);

        builder.setView(disableDayDialogView);
        AlertDialog alertDialog = builder.create();

        View translateButton = disableDayDialogView.findViewById(R.id.disable_tip_dialog_btn);
        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                markDisabledDayDialogShown();

            }
        });

        alertDialog.show();
    }

    /**
     * The translate button is visible only when the title and description strings are exactly
     * equal; otherwise it is hidden but keeps its space.
     */
    private void hideTranslateButtonIfSame(WorkoutAction action) {
        String title = getString(action.getTitleRes());
        String desc = getString(action.getDescRes());
        if (!title.equals(desc)) {
            translateButton.setVisibility(View.INVISIBLE);
        } else {
            translateButton.setVisibility(View.VISIBLE);
        }
    }

    private class DayActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Captured once at construction; the list does not follow later changes to actionList.
         */
        private final int actionCount = actionList.getExercises().length;

        public DayActionAdapter() {
        }

        private boolean isFooterPosition(int position) {
            return position == actionCount;
        }

        @Override
        public int getItemCount() {
            // One extra row for the footer. With five exercises, positions 0 to 4 are actions and
            // position 5 is the footer, type 1.
            return actionCount + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isFooterPosition(position)) {
                return 1;
            }

            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The footer holder has nothing to bind, so only action rows are cast and bound.
            if (!isFooterPosition(position)) {
                ((DayItemViewHolder) holder).bindAction(position);
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {

            if (viewType == 0) {
                View actionItemLayout = layoutInflater.inflate(R.layout
                        .activity_day_item, parent, false);

                return new DayItemViewHolder(actionItemLayout);
            } else {
                View footerView = layoutInflater.inflate(R.layout
                        .activity_day_footer, parent, false);

                return new DayFooterViewHolder(footerView);
            }
        }
    }

    private class DayFooterViewHolder extends RecyclerView.ViewHolder {

        public DayFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class DayItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView countView;
        private ActionView pickActionView;

        DayItemViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.item_title);
            countView = itemView.findViewById(R.id.item_action_count);
            pickActionView = itemView.findViewById(R.id.item_action_view);
        }


        private WorkoutAction getAction(int position) {
            return actionList.getExercises()[position];
        }

        void bindAction(final int position) {
            final WorkoutAction action = getAction(position);

            titleView.setText(actionTextResolver.getSubtitle(action.getId()));

            String label = WorkoutPlan.getLabel(actionList, position);
            countView.setText(label);

            pickActionView.setActionPoseResIds(action.getImageRes());
            // Stopping before starting restarts the pose animation on a recycled view, so it does
            // not keep running frames from the previous action.
            pickActionView.stop();
            pickActionView.start();


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAction(action);
                }
            });
        }
    }

    /**
     * The arguments are entry type and then day id, stored under separate extras; only the day is
     * read back in readIntentDay.
     */
    public static Intent createIntent(Context context, int entryType, int dayId) {
        Intent intent = new Intent(context, DayProActivity.class);
        intent.putExtra(EXTRA_ENTRY, entryType);
        intent.putExtra(EXTRA_DAY, dayId);

        // Starting an activity from a non-activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Video playback is released together with hiding the panel, so nothing keeps playing behind
     * the list.
     */
    private void hideActionInfo() {

        VideoPlayer.getInstance(this).release();
        actionInfoLayout.setVisibility(View.INVISIBLE);
        actionView.stop();
    }

    private void readIntentDay() {
        dayNumber = getIntent().getIntExtra(EXTRA_DAY, 1);
        int advanceDay = AdvanceProgressManager.getInstance().getAdvanceDayIndex();
        // A day is open up to one past the advance index. With an index of 2, days 1 to 3 are
        // available and day 4 is locked. A missing extra defaults to day 1.
        dayAvailable = dayNumber <= advanceDay + 1;
    }

    public boolean isDisabledDayDialogShown() {
        return PreferenceProvider.getGlobalPrefs().getBoolean("disabled_day_dialog_shown", false);
    }

    @Override
    public void onBackPressed() {
        // hasActions comes first so that on rest days, where actionInfoLayout is null, the
        // visibility check is never reached.
        if (hasActions() && actionInfoLayout.getVisibility() == View.VISIBLE) {
            hideActionInfo();
        } else {
            // When leaving the screen, the shared full-screen ad is shown if one exists and
            // AppUtils allows it.
            if (WorkoutPlanActivity.fullScreenVideo != null && AppUtils.shouldShowHalfScreen(this)) {
                WorkoutPlanActivity.fullScreenVideo.showAd();
            }
            super.onBackPressed();
        }

    }

    /**
     * Posting a SharedInstance on the default EventBus closes this screen; delivery is on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDayActivityEvent(SharedInstance event) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach the activity for its
        // whole lifetime.
        EventBus.getDefault().register(this);

        readIntentDay();
        loadActions();

        layoutInflater = LayoutInflater.from(this);

        if (hasActions()) {
            setContentView(R.layout.activity_day);
        } else {
            setContentView(R.layout.activity_day_rest);
        }

        startButtonText = findViewById(R.id.day_start_btn);

        StatusBarHelper.setStatusBarColor(this, R.color.color_status_purple);

        if (hasActions()) {
            initRecyclerView();
            initPlaceholder();
            initStartButtons();
            maybeShowDisableDialog();
            initActionInfo();
        } else {
            initRestView();
            maybeShowDisableDialog();
            releaseExerciseIfNeeded();
        }

        initTitleBar();

        actionTextResolver = new WorkoutDescriptions(this);

        // On rest days adContainer was never looked up and is still null when it is passed here.
        BannerAdLoader.getInstance().loadBanner(this, adContainer, ChannelConfig.adSlotKeyJ);
        // No reward ad is prepared for locked days, since their buttons only show the disabled-day
        // dialog.
        if (dayAvailable) {
            initRewardAd();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is released whenever the activity leaves the foreground, not only when the
        // panel closes.
        VideoPlayer.getInstance(this).release();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (hasActions()) {
            initStartButtons();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
