/*
 * Shows one day of a workout plan, whose number comes from the launching intent. It loads that
 * day's action list and picks a workout layout or a rest layout depending on whether the list has
 * actions. In the workout layout a list shows the actions plus a footer. Tapping a row fills an
 * info panel, which the back arrow or back key closes before leaving the screen. Start and restart
 * buttons launch ExerciseActivity for the day, and a rest day's continue button can advance
 * ProgressManager to the next day. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, finishing whenever a SharedInstance event arrives.
 */
package slim.women.exercise.workout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.action.ActionRepository;
import slim.women.exercise.workout.action.ActionView;
import slim.women.exercise.workout.action.WorkoutAction;
import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.ChannelConfig;
import slim.women.exercise.workout.base.WorkoutDescriptions;
import slim.women.exercise.workout.base.ads.BannerAdLoader;
import slim.women.exercise.workout.db.PreferenceProvider;
import slim.women.exercise.workout.excercise.SharedInstance;
import slim.women.exercise.workout.excercise.Activity.ExerciseActivity;
import slim.women.exercise.workout.excercise.progress.ProgressManager;
import slim.women.exercise.workout.home.WorkoutPlanActivity;
import slim.women.exercise.workout.video.VideoPlayer;
import slim.women.exercise.workout.video.VideoSupport;

public class DayActivity extends BaseActivity {
    // UI
    private LayoutInflater inflater;
    private RecyclerView recyclerView;
    private ActionAdapter adapter;

    private View startButton;
    private View restartButton;
    private TextView startButtonText;

    private View dayActionInfo;
    private TextView actionTitle;
    private ImageView muscleImage;
    private TextView actionDesc;
    private ActionView actionView;
    private View videoButton;
    private View titleBarArrow;
    private FrameLayout adContainer;

    private WorkoutDescriptions textHelper;

    // Data
    private ActionList actions;
    /**
     * Day number from the intent, 1 when the extra is absent; it keys the action list, progress
     * lookups and the title.
     */
    private int day;
    private boolean videoShowing;
    /**
     * Decided once in readDayFromIntent; every start, restart-visibility and continue decision
     * checks it.
     */
    private boolean dayUnlocked;
    private View translateButton;
    /**
     * Which text the translate toggle in the info panel currently shows; reset to false each time
     * a new action is bound.
     */
    private boolean translateShown;

    /**
     * Puts the day under the "day" extra that readDayFromIntent reads. FLAG_ACTIVITY_NEW_TASK is
     * added for non-Activity contexts because Android requires a new task when an activity is
     * started from outside an activity.
     */
    public static Intent createIntent(Context context, int entranceId, int day) {
        Intent intent = new Intent(context, DayActivity.class);
        intent.putExtra("entry", entranceId);
        intent.putExtra("day", day);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * A day is unlocked when it is at most one past the progress index. For example, with
     * getDayIndex() returning 3, days 1 to 4 are unlocked and day 5 is locked.
     */
    private void readDayFromIntent() {
        Intent data = getIntent();
        day = data.getIntExtra("day", 1);
        int dayIndex = ProgressManager.getInstance().getDayIndex();
        dayUnlocked = day <= dayIndex + 1;
    }

    /**
     * Only called for the workout layout, whose views carry these ids. The panel starts invisible
     * so that bindAction reveals it and the back handling can test its visibility.
     */
    private void bindActionViews() {
        dayActionInfo = findViewById(R.id.day_action_info);
        actionView = findViewById(R.id.info_action_view);
        actionTitle = findViewById(R.id.info_action_title);
        actionDesc = findViewById(R.id.info_action_desc);
        translateButton = findViewById(R.id.info_action_translate_btn);
        muscleImage = findViewById(R.id.info_action_muscle);
        videoButton = findViewById(R.id.info_action_video_btn);
        adContainer = findViewById(R.id.ad_view_container);
        dayActionInfo.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The day must be read before loadActions uses it, and actions must be loaded before
        // hasAction picks the layout.
        readDayFromIntent();
        loadActions();
        inflater = LayoutInflater.from(this);
        if(hasAction()) {
            setContentView(R.layout.activity_day);
        } else {
            setContentView(R.layout.activity_day_rest);
        }

        startButtonText = findViewById(R.id.day_start_btn);
        StatusBarHelper.setStatusBarColor(this, R.color.color_status_purple);

        if (hasAction()) {
            // The adapter reads the action count in its constructor, so actions must already be
            // loaded here. Rows themselves are bound during layout after onCreate returns, by
            // which time textHelper exists.
            setupRecycler();
            setupNone();
            setupStartButtons();
            showDisabledDialogIfNeeded();
            bindActionViews();

        } else {
            // The rest layout has no info panel, so dayActionInfo stays null on rest days.
            setupRestView();
            showDisabledDialogIfNeeded();
            resumeProgress();
        }

        setupTitleBar();

        textHelper = new WorkoutDescriptions(this);

        BannerAdLoader.getInstance().loadBanner(this, adContainer, ChannelConfig.bannerAdSlot);
    }

    /**
     * On opening a locked day the dialog appears automatically only until its button has been
     * tapped once. Tapping locked buttons still shows it every time.
     */
    private void showDisabledDialogIfNeeded() {
        if(!dayUnlocked && !isDisabledDialogShown()) {
            showDisableDialog();
        }
    }

    private void setupNone() {

    }

    private void setupRecycler() {
        // setup list
        recyclerView = findViewById(R.id.day_recycler_view);
        adapter = new ActionAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The button's activated state mirrors the lock. The click advances progress only when this
     * rest day is the current one. For example, day 4 with getDayIndex() 3 calls moveToNextDay,
     * while revisiting day 2 just closes the screen.
     */
    private void setupRestView() {
        View restButton = findViewById(R.id.rest_continue_btn);
        restButton.setActivated(dayUnlocked);
        restButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dayUnlocked) {
                    ProgressManager progressManager = ProgressManager.getInstance();
                    int dayIndex = progressManager.getDayIndex();
                    if (dayIndex == day - 1) {
                        progressManager.moveToNextDay();
                    }
                    finish();
                } else {
                    showDisableDialog();
                }
            }
        });
    }

    /**
     * Starts the rest state in ProgressManager only for unlocked rest days; locked days leave
     * progress untouched.
     */
    private void resumeProgress() {
        if(dayUnlocked && !hasAction()) {
            ProgressManager.getInstance().startRest();
        }
    }

    /**
     * Runs from onCreate and again from every onResume, so the label and restart button pick up
     * progress saved by the exercise screen. Each call rebinds the same listeners.
     */
    private void setupStartButtons() {
        startButton = findViewById(R.id.day_start_btn);
        restartButton = findViewById(R.id.day_restart_btn);

        startButton.setActivated(dayUnlocked);

        // show restart and "continue" once the day has progress
        if (dayUnlocked && ProgressManager.getInstance().getDayProgress(day) > 0) {
            restartButton.setVisibility(View.VISIBLE);
            startButtonText.setText(R.string.continue_workout);
        }

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dayUnlocked) {
                    // Continues from the saved day progress; the restart path first zeroes that
                    // progress before launching the same intent.
                    Intent intent = ExerciseActivity.createIntent(getApplicationContext(), day, 0);
                    startActivity(intent);
                } else {
                    showDisableDialog();
                }
            }
        });

        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressManager.getInstance().setDayProgress(day, 0);
                Intent intent = ExerciseActivity.createIntent(getApplicationContext(), day, 0);
                startActivity(intent);
            }
        });
    }

    /**
     * The arrow first closes an open info panel and leaves the screen only otherwise. The null
     * check covers rest days, where the panel was never looked up.
     */
    private void setupTitleBar() {
        titleBarArrow = findViewById(R.id.title_bar_arrow);
        TextView titleTextView = findViewById(R.id.title_bar_text);
        titleBarArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dayActionInfo != null && dayActionInfo.getVisibility() == View.VISIBLE) {
                    hideActionInfo();
                } else {
                    onBackPressed();
                }
            }
        });
        titleTextView.setText(getString(R.string.common_day, String.valueOf(day)));
    }

    // Lists the day's actions followed by a single footer row
    private class ActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int actionCount;

        public ActionAdapter() {
            actionCount = actions.getActions().length;
        }

        private boolean isFooterPosition(int position) {
            return position == actionCount;
        }

        @Override
        public int getItemCount() {
            return actionCount + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return isFooterPosition(position) ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer has nothing to bind, so only action rows are cast to ItemHolder.
            if(!isFooterPosition(position)) {
                ((ItemHolder)holder).bind(position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType == 0) {
                View itemView = inflater.inflate(R.layout.activity_day_item, parent, false);
                return new ItemHolder(itemView);
            } else {
                View itemView = inflater.inflate(R.layout.activity_day_footer, parent, false);
                return new FooterHolder(itemView);
            }
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView countView;
        private ActionView actionView;

        ItemHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.item_title);
            countView = view.findViewById(R.id.item_action_count);
            actionView = view.findViewById(R.id.item_action_view);
        }

        /**
         * The offset is the adapter position, which equals the action's index because the footer
         * comes last. Stopping before starting restarts the animation when a recycled holder gets
         * new pose images. The click listener is replaced on every bind so it always refers to the
         * row's current action.
         */
        void bind(int offset) {
            final WorkoutAction action = getAction(offset);
            titleView.setText(textHelper.getSubtitle(action.getId()));
            final String actionCount = ActionList.formatCount(actions, offset);
            countView.setText(actionCount);
            actionView.setActionPoseResIds(action.getImageRes());
            actionView.stop();
            actionView.start();
            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View view) {
                            bindAction(action);
                        }
                    });

        }

        private WorkoutAction getAction(int offset) {
            return actions.getActions()[offset];
        }
    }

    private class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Fills the shared info panel from the action's id through WorkoutDescriptions, and rewires
     * the video and translate buttons for this action each time. Without video support, the video
     * button shows the not-supported message instead of playing.
     */
    private void bindAction(final WorkoutAction action) {
        dayActionInfo.setVisibility(View.VISIBLE);
        actionView.setActionPoseResIds(action.getImageRes());
        actionView.start();
        actionTitle.setText(textHelper.getSubtitle(action.getId()));
        actionDesc.setText(textHelper.getDescription(action.getId()));
        muscleImage.setImageResource(textHelper.getImageResId(action.getId()));
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(VideoSupport.isSupported()) {
                    VideoPlayer.getInstance(DayActivity.this).play(action.getVideoId(), false);
                    adContainer.removeAllViews();
                    videoShowing = false;
                } else {
                    // Without video support the user is told so.
                    VideoSupport.showNotSupported(DayActivity.this);
                }
            }
        });


        // The translate button stays visible only when the title and description resources resolve
        // to the same string, and is hidden when they differ.
        hideTranslateButton(action);
        translateShown = false;
        translateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                // The first press on this install shows the translate dialog and the getDescRes
                // text. Later presses alternate the description between the getDescRes text and
                // the getTitleRes text. Every press flips translateShown.
                if(isFirstTranslate()) {
                    showTranslateDialog();
                    actionDesc.setText(action.getDescRes());
                    translateShown =!translateShown;
                } else {
                    if (!translateShown) {
                        actionDesc.setText(action.getDescRes());
                        translateShown = !translateShown;
                    }
                else {
                    actionDesc.setText(action.getTitleRes());
                    translateShown = !translateShown;
                    }
                }
            }
        });

    }
    /**
     * Closing needs no flag here, because isFirstTranslate has already recorded the first use
     * before this dialog opens.
     */
    private void showTranslateDialog() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View layout = inflater.inflate(R.layout.dialog_google_translate, null);
        dialog.setView(layout);
        final AlertDialog realDialog = dialog.create();


        layout.findViewById(R.id.disable_tip_dialog_btn).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        realDialog.dismiss();
                    }
                });
        realDialog.show();
    }

    private void showDisableDialog() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View layout = inflater.inflate(R.layout.dialog_disable_day, null);
        dialog.setView(layout);
        final AlertDialog realDialog = dialog.create();


        // Only dismissal through this button records the flag. Closing the dialog any other way
        // leaves it set to show again on the next locked-day visit.
        layout.findViewById(R.id.disable_tip_dialog_btn).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        realDialog.dismiss();
                        markDisabledDialogShown();
                    }
                });
        realDialog.show();
    }

    private void hideTranslateButton(WorkoutAction action) {
        if (!getString(action.getTitleRes()).equals(getString(action.getDescRes()))) {
            translateButton.setVisibility(View.INVISIBLE);
        } else {
            translateButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Releases the video player as well as hiding the panel, so playback does not continue behind
     * the list.
     */
    private void hideActionInfo() {
        VideoPlayer.getInstance(this).release();
        dayActionInfo.setVisibility(View.INVISIBLE);
        actionView.stop();
    }

    /**
     * A null action array marks a rest day, while an empty array still counts as a workout day.
     */
    private boolean hasAction() {
        return actions.getActions() != null;
    }

    @Override
    public void onBackPressed() {
        // The hasAction guard keeps rest days from reading the panel, which is null there.
        if(hasAction() && dayActionInfo.getVisibility() == View.VISIBLE) {
            hideActionInfo();
        }
        else {
            // fullScreenVideo is static and may be null when WorkoutPlanActivity has not set it.
            if (WorkoutPlanActivity.fullScreenVideo != null) {
                if (AppUtils.shouldShowHalfScreen(this)) {
                    WorkoutPlanActivity.fullScreenVideo.showAd();
                }
            }
            super.onBackPressed();
        }
    }

    /**
     * Delivered on the main thread. Any SharedInstance event posted to the default bus while this
     * screen is registered closes it, whatever the event's contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDayActivityEvent(final SharedInstance shareId) {
        finish();
    }

    public void instagramOnclick(View view) {
        // Opens the page in an app that can view the link. A failure, such as no app being able to
        // handle it, is printed and otherwise ignored.
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://social.example/app_page/"));
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadActions() {
        actions = ActionRepository.getActionList(day);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback whenever the screen leaves the foreground, not only
        // when the panel is closed.
        VideoPlayer.getInstance(this).release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(hasAction()) {
            setupStartButtons();
        }
    }

    /**
     * The flag lives in the global preferences, so once it is set the automatic dialog is skipped
     * on every day and in later sessions.
     */
    public boolean isDisabledDialogShown() {
        return PreferenceProvider.getGlobalPrefs().getBoolean("disabled_day_dialog_shown", false);
    }

    private void markDisabledDialogShown() {
        PreferenceProvider.getGlobalPrefs()
                .edit()
                .putBoolean("disabled_day_dialog_shown", true)
                .apply();
    }

    /**
     * Returns true exactly once per install: the first call writes false with a synchronous
     * commit, so every later call reads false. Mode 0 is MODE_PRIVATE.
     */
    private boolean isFirstTranslate() {
        SharedPreferences preferences = getSharedPreferences("firstTranslate", 0);

        boolean first = preferences.getBoolean("isFirstTranslate", true);

        SharedPreferences.Editor editor = preferences.edit();


        if (!first) {

            return false;

        }
        editor.putBoolean("isFirstTranslate", false);

        editor.commit();


        return true;
    }
}
