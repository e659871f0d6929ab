/*
 * Shows one special workout day. It reads the day id from the launching intent, loads that day's
 * action list and fills a header (title, description, image) plus a RecyclerView with one row per
 * action and a trailing footer row. Tapping a row opens an overlay panel with the pose animation,
 * texts, muscle image, video and translate buttons; the title arrow and the back key close that
 * panel before leaving the screen. Start and restart launch SpecialExerciseActivity, but on locked
 * days they first show a reward-ad dialog whose reward callback launches the workout and marks the
 * screen unlocked. An EventBus event can finish the screen from elsewhere.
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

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
import slim.women.exercise.workout.base.ads.FullScreenVideoManager;
import slim.women.exercise.workout.base.ads.RewardVideoManager;
import slim.women.exercise.workout.dialog.RewardAdDialog;
import slim.women.exercise.workout.excercise.SharedInstance;
import slim.women.exercise.workout.excercise.progress.ProgressManager;
import slim.women.exercise.workout.excercise.special.SpecialExerciseActivity;
import slim.women.exercise.workout.video.VideoPlayer;
import slim.women.exercise.workout.video.VideoSupport;

public class SpecialActivity extends BaseActivity {
  /**
   * Static, so it is shared by every instance: onCreate replaces it when
   * AppUtils.isInstalledOverDays(0) holds, onBackPressed shows it, and any instance's onDestroy
   * sets it back to null.
   */
  public static FullScreenVideoManager fullScreenVideoManager;
  private TextView continueText;
  private RecyclerView dayRecyclerView;
  private DayAdapter dayAdapter;
  /**
   * Must be loaded before initRecyclerView, because the DayAdapter constructor reads its action
   * count once.
   */
  private ActionList dayPlan;
  private int dayId;

  private View dayInfoContainer;
  private ActionView infoActionView;
  private TextView infoActionTitle;
  private TextView infoActionDesc;
  private View infoActionTranslateBtn;
  private ImageView infoActionMuscle;
  private View infoActionVideoBtn;
  private View startBtn;
  private View restartBtn;
  /**
   * Set by the start click (false) and the restart click (true) before the unlock dialog opens;
   * onRewarded reads it to decide whether to reset the saved progress.
   */
  private Boolean restartRequested;
  private LayoutInflater inflater;
  private View titleBarAlphaView;
  /**
   * Last alpha computed from the app bar scroll; showAction forces alpha 1, and hideActionInfo
   * restores this value.
   */
  private float titleAlpha;
  private FrameLayout adContainer;
  private WorkoutDescriptions textResolver;
  private RewardVideoManager rewardVideoController;
  private RewardAdDialog unlockDialog;
  /**
   * Tracks which text the overlay description shows; showAction resets it to false for each action
   * shown.
   */
  private boolean translated;
  /**
   * Reset to false in every onCreate and set only by a completed reward, so it lasts just for this
   * activity instance.
   */
  boolean unlocked;

  /**
   * Maps dayId to a title by workout family, so several ids share one string (all three abs ids,
   * all four leg ids). An id not listed throws IllegalStateException, which crashes onCreate
   * through initTitleBar when the intent carries an unknown day.
   */
  private int getTitleResId() {

    if (dayId ==  ActionList.ABS_BEGINNER.getId()) {
      return R.string.special_abs_title;
    }

    if (dayId ==  ActionList.ABS_INTERMEDIATE.getId() || dayId ==  ActionList.ABS_ADVANCED.getId()) {
      return R.string.special_abs_title;
    }
    if (dayId ==  ActionList.CORE.getId()) {
      return R.string.special_core_title;
    }
    if (dayId ==  ActionList.LEG_BEGINNER.getId() || dayId ==  ActionList.LEG_INTERMEDIATE1.getId() ||
            dayId ==  ActionList.LEG_INTERMEDIATE2.getId() || dayId ==  ActionList.LEG_ADVANCED.getId()) {
      return R.string.special_leg_title;
    }
    if (dayId ==  ActionList.ARM_BEGINNER.getId() || dayId ==  ActionList.ARM_INTERMEDIATE.getId() ||
            dayId ==  ActionList.ARM_ADVANCED.getId()) {
      return R.string.special_arm_title;
    }
    if (dayId ==  ActionList.BUTT_BEGINNER.getId() || dayId ==  ActionList.BUTT_INTERMEDIATE.getId() ||
            dayId ==  ActionList.BUTT_ADVANCED.getId()) {
      return R.string.special_butt_title;
    }
    if (dayId ==  ActionList.WARMUP.getId() ) {
      return R.string.special_warmup_title;
    }
    if (dayId ==  ActionList.YOGA_BEGINNER.getId() || dayId ==  ActionList.YOGA_INTERMEDIATE.getId() ) {
      return R.string.special_yoga_title;
    }
    if (dayId ==  ActionList.WAIST_BEGINNER.getId() || dayId ==  ActionList.WAIST_INTERMEDIATE.getId() ||
            dayId ==  ActionList.WAIST_ADVANCED.getId()) {
      return R.string.special_waist_title;
    }
    if (dayId ==  ActionList.BACK_BEGINNER.getId() || dayId ==  ActionList.BACK_INTERMEDIATE.getId() ||
            dayId ==  ActionList.BACK_ADVANCED.getId()) {
      return R.string.special_back_title;
    }
    throw new IllegalStateException("wrong dayId:" + dayId);
  }

  /**
   * Releases the video player first so a video started from the panel does not keep playing after
   * it hides. Restores the scroll-driven title alpha that showAction overrode, and stops the pose
   * animation that showAction started.
   */
  private void hideActionInfo() {
    VideoPlayer.getInstance(this).release();
    dayInfoContainer.setVisibility(View.INVISIBLE);
    titleBarAlphaView.setAlpha(titleAlpha);
    infoActionView.stop();
  }

  /**
   * Builds the reward manager with reward, error and skip callbacks and starts loading at once.
   * onCreate calls it only for locked days, and the unlock dialog that uses rewardVideoController
   * is also reached only on locked days.
   */
  private void loadRewardVideo() {
    rewardVideoController = new RewardVideoManager(this, ChannelConfig.rewardVideoSlot,
        new RewardVideoManager.RewardCloseListener() {
          @Override
          public void onRewarded() {if (restartRequested){
            ProgressManager.getInstance().setDayProgress(dayId, 0);
            Intent intent = SpecialExerciseActivity.newIntent(getApplicationContext(), dayId, 0);
            startActivity(intent);
          }  else {
            Intent intent = SpecialExerciseActivity.newIntent(getApplicationContext(), dayId, 0);
            startActivity(intent);
          }
            unlockDialog.dismiss();
            unlocked = true;
            rewardVideoController.ready = false;
          }
        },
        new RewardVideoManager.VideoErrorListener() {
          @Override
          public void onVideoError() {
            // showWhenLoaded becomes true whenever a dialog has ever been created, because
            // unlockDialog is never set back to null here. In that case the dialog label goes back
            // to the unlock text, the watch button becomes clickable again and a long toast is
            // shown.
            rewardVideoController.showWhenLoaded = unlockDialog != null;
            if (rewardVideoController.showWhenLoaded) {
              unlockDialog.unlockText.setText(R.string.unlock);
              unlockDialog.watchVideoButton.setClickable(true);
              Toast.makeText(SpecialActivity.this, "视频加载失败，请稍后重试", Toast.LENGTH_LONG).show();
            }
          }
        }, new RewardVideoManager.RewardSkipListener() {
      @Override
      public void onSkipped() {
        // Same recovery as the error path, but for an ad closed before the reward: the label
        // resets, the button is re-enabled and a long toast tells the user the unlock failed.
        rewardVideoController.showWhenLoaded = unlockDialog != null;
        if (rewardVideoController.showWhenLoaded) {
          unlockDialog.unlockText.setText("解锁");
          unlockDialog.watchVideoButton.setClickable(true);
          Toast.makeText(SpecialActivity.this, "您没有观看完视频，未能解锁成功", Toast.LENGTH_LONG).show();
        }
      }
    });
    rewardVideoController.loadRewardAd();
  }

  /**
   * Creates a fresh dialog on every call and replaces the field, so the reward callbacks always
   * act on the latest dialog. Watching reloads the ad, sets showWhenLoaded to true and shows a
   * loading label; closing clears showWhenLoaded.
   */
  private void showUnlockDialog() {
    unlockDialog = new RewardAdDialog(this, new RewardAdDialog.RewardWatchListener() {
      @Override
      public void onWatchVideo() {
        rewardVideoController.loadRewardAd();
        rewardVideoController.showWhenLoaded = true;
        unlockDialog.unlockText.setText("加载中...");
      }
    }, new RewardAdDialog.RewardCloseListener() {
      @Override
      public void onClose() {
        rewardVideoController.showWhenLoaded = false;
      }
    });
    unlockDialog.show();
  }

  /**
   * Returns true only once per install data: on the first call it stores false under
   * "isFirstTranslate" with a synchronous commit, so every later call reads false. It runs on
   * every translate tap.
   */
  private boolean isFirstTranslate() {
    // 获得SharedPreferences
    final SharedPreferences sp = getSharedPreferences("firstTranslate", 0);
    boolean result = sp.getBoolean("isFirstTranslate", true);
    SharedPreferences.Editor editor = sp.edit();
    if (!result) {
      return false;
    } else {
      editor.putBoolean("isFirstTranslate", false);
      editor.commit();
      return true;
    }
  }

  // Every day except the abs, leg and warm-up beginner days must be unlocked first.
  private boolean isLockedDay(int id) {
    return id != ActionList.ABS_BEGINNER.getId() && id != ActionList.LEG_BEGINNER.getId() &&
        id != ActionList.WARMUP.getId();
  }

  /**
   * ActionRepository supplies the action list for the current dayId; readDayFromIntent must run
   * first.
   */
  private void loadDayPlan() {
    dayPlan = ActionRepository.getActionList(dayId);
  }

  private void initActionInfoViews() {
    dayInfoContainer = findViewById(R.id.day_action_info);
    infoActionView = findViewById(R.id.info_action_view);
    infoActionTitle = findViewById(R.id.info_action_title);
    infoActionDesc = findViewById(R.id.info_action_desc);
    infoActionTranslateBtn = findViewById(R.id.info_action_translate_btn);
    infoActionMuscle = findViewById(R.id.info_action_muscle);
    infoActionVideoBtn = findViewById(R.id.info_action_video_btn);
    adContainer = findViewById(R.id.ad_view_container);
    // The visibility of this container is the panel state that onBackPressed, the title arrow and
    // the app bar offset listener all check.
    dayInfoContainer.setVisibility(View.INVISIBLE);
  }

  private void initRecyclerView() {
    dayRecyclerView = findViewById(R.id.day_recycler_view);
    dayAdapter = new DayAdapter();
    dayRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    dayRecyclerView.setAdapter(dayAdapter);
  }

  /**
   * Runs from onCreate and again from onResume, so progress saved by a workout is seen when the
   * user returns; each call replaces both click listeners. A progress above 0 shows the restart
   * button and switches the start label to continue.
   */
  private void initStartButtons() {
    startBtn = findViewById(R.id.day_start_btn);
    restartBtn = findViewById(R.id.day_restart_btn);
    if (ProgressManager.getInstance().getDayProgress(dayId) > 0) {
      restartBtn.setVisibility(View.VISIBLE);
      continueText.setText(R.string.continue_workout);
    }
    startBtn.setActivated(true);
    startBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        restartRequested = false;
        // Start passes index 0 and leaves the saved progress untouched; the lock check uses
        // unlocked only after isLockedDay is true.
        Intent intent = SpecialExerciseActivity.newIntent(getApplicationContext(), dayId, 0);
        if (isLockedDay(dayId) && !unlocked) {
          showUnlockDialog();
        } else {
          startActivity(intent);
        }
      }
    });
    restartBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        restartRequested = true;
        Intent intent = SpecialExerciseActivity.newIntent(getApplicationContext(), dayId, 0);
        if (isLockedDay(dayId) && !unlocked) {
          showUnlockDialog();
        } else {
          // On an unlocked or free day, restart zeroes the progress before launching, just as
          // onRewarded does when restartRequested is true.
          ProgressManager.getInstance().setDayProgress(dayId, 0);
          startActivity(intent);
        }
      }
    });
  }

  private void initTitleBar() {
    findViewById(R.id.title_bar_arrow)
        .setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // The null check covers a tap before initActionInfoViews has run; otherwise a visible
            // panel is closed instead of leaving the screen.
            if (dayInfoContainer != null && dayInfoContainer.getVisibility() == View.VISIBLE) {
              hideActionInfo();
            } else {
              onBackPressed();
            }
          }
        });
    titleBarAlphaView = findViewById(R.id.title_bar_change_alpha);
    View decorBar = findViewById(R.id.title_bar_container);
    View titleBar = findViewById(R.id.title_bar_container2);
    StatusBarHelper.fitStatusBar(decorBar);
    StatusBarHelper.fitStatusBar(titleBar);
    final AccelerateInterpolator interpolator = new AccelerateInterpolator(2f);
    AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
    appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      @Override public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // While the overlay is visible the bar stays at the alpha 1 that showAction set, and
        // titleAlpha keeps its last scroll value.
        if (dayInfoContainer.getVisibility() == View.VISIBLE) {
          return;
        }
        int scrollRange = appBarLayout.getHeight();
        // Fraction collapsed: a 600 px bar at offset -300 gives 0.5. AccelerateInterpolator with
        // factor 2 raises it to the fourth power, so the alpha is 0.0625 and the bar fades in
        // mostly near full collapse.
        float percent = Math.abs(offset) * 1f / scrollRange;
        float realAlpha = interpolator.getInterpolation(percent);
        titleAlpha = realAlpha;
        titleBarAlphaView.setAlpha(realAlpha);
      }
    });
    TextView barTitle = findViewById(R.id.title_bar_text);
    TextView title = findViewById(R.id.special_head_title);
    TextView desc = findViewById(R.id.special_head_desc);
    ImageView photo = findViewById(R.id.special_head_image);
    // Header texts and image all depend on dayId, so an unknown id throws here during onCreate.
    barTitle.setText(getTitleResId());
    title.setText(getTitleResId());
    desc.setText(getDescResId());
    photo.setImageResource(getHeaderImageRes());
  }

  /**
   * Lists one row per action plus a footer. For 5 actions getItemCount is 6, and position 5 is the
   * footer with view type 1. actionCount is fixed at construction, so a later change to dayPlan is
   * not reflected.
   */
  private class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int actionCount;

    public DayAdapter() {
      this.actionCount = dayPlan.getActions().length;
    }

    private boolean isFooterPosition(int position) {
      return position == actionCount;
    }

    @Override public int getItemCount() {
      return actionCount + 1;
    }

    @Override public int getItemViewType(int position) {
      return isFooterPosition(position) ? 1 : 0;
    }

    /**
     * The footer has no data, so only action rows are bound; the cast is valid because view type 0
     * always creates an ItemViewHolder.
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (!isFooterPosition(position)) {
        ((ItemViewHolder) holder).bind(position);
      }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

      if (viewType == 0) {
        // Uses the activity's inflater field, which onCreate sets before the first layout pass
        // creates holders.
        View view = inflater.inflate(R.layout.activity_day_item, parent, false);
        return new ItemViewHolder(view);
      } else {
        View view = inflater.inflate(R.layout.activity_day_footer, parent, false);
        return new FooterViewHolder(view);
      }
    }
  }

  /**
   * Holds the static footer layout; it has nothing to bind.
   */
  private class FooterViewHolder extends RecyclerView.ViewHolder {
    public FooterViewHolder(View itemView) {
      super(itemView);
    }
  }

  private class ItemViewHolder extends RecyclerView.ViewHolder {
    private TextView title;
    private ActionView actionView;
    private TextView actionCount;
    ItemViewHolder(View view) {
      super(view);
      title = view.findViewById(R.id.item_title);
      actionCount = view.findViewById(R.id.item_action_count);
      actionView = view.findViewById(R.id.item_action_view);
    }

    private WorkoutAction getActionAt(int position) {
      return dayPlan.getActions()[position];
    }

    /**
     * Stopping before starting resets the pose animation, so a recycled holder shows the new
     * action's frames from the start. The click listener captures this action, and textResolver
     * must exist by the time rows bind.
     */
    void bind(final int p) {
      final WorkoutAction action = getActionAt(p);
      title.setText(textResolver.getSubtitle(action.getId()));
      // ActionList.formatCount builds the count label for position p from the whole day plan.
      String count =ActionList.formatCount(dayPlan, p);
      actionCount.setText(count);
      actionView.setActionPoseResIds(action.getImageRes());
      actionView.stop();
      actionView.start();
      this.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          showAction(action);
        }
      });
    }
  }

  /**
   * Fills and shows the overlay for one action, forcing the title bar fully opaque while it is
   * visible. The video and translate listeners are replaced on every call, so they always act on
   * the action shown last.
   */
  private void showAction(final WorkoutAction action) {
    titleBarAlphaView.setAlpha(1.0f);
    dayInfoContainer.setVisibility(View.VISIBLE);
    infoActionView.setActionPoseResIds(action.getImageRes());
    infoActionView.start();
    infoActionTitle.setText(textResolver.getSubtitle(action.getId()));
    infoActionDesc.setText(textResolver.getDescription(action.getId()));
    infoActionMuscle.setImageResource(textResolver.getImageResId(action.getId()));

    infoActionVideoBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (VideoSupport.isSupported()) {
          VideoPlayer.getInstance(SpecialActivity.this).play(action.getVideoId(), false);
          // When a video plays, the banner loaded into adContainer during onCreate is removed.
          adContainer.removeAllViews();
        } else {
          VideoSupport.showNotSupported(SpecialActivity.this);
        }
      }
    });
    updateTranslateButton(action);
    // A new action always starts in the untranslated state, so the first tap switches the
    // description to getDescRes.
    translated = false;
    infoActionTranslateBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // On the first tap ever, the tip dialog is shown and the text is switched to getDescRes.
        // After that, taps alternate between getDescRes and getTitleRes. The translated flag is
        // reset each time an action is shown.
        if (isFirstTranslate()) {
          showTranslateDialog();
          infoActionDesc.setText(action.getDescRes());
          translated = !translated;
        } else if (!translated) {
          infoActionDesc.setText(action.getDescRes());
          translated = !translated;
        } else {
          infoActionDesc.setText(action.getTitleRes());
          translated = !translated;
        }
      }
    });
  }

  /**
   * Builds the tip dialog from dialog_google_translate; its button only dismisses it.
   * isFirstTranslate makes it show at most once.
   */
  private void showTranslateDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    LayoutInflater inflater = LayoutInflater.from(this);
    View view = inflater.inflate(R.layout.dialog_google_translate, null);
    builder.setView(view);
    final AlertDialog dialog = builder.create();
    view.findViewById(R.id.disable_tip_dialog_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  /**
   * Compares the resolved strings of the two resources, not the resource ids, so two different ids
   * holding the same text count as equal.
   */
  private void updateTranslateButton(WorkoutAction action) {
    String title = getString(action.getTitleRes());
    String desc = getString(action.getDescRes());
    // The button is hidden when the title and description strings differ, and shown otherwise.
    if (!title.equals(desc)) {
      infoActionTranslateBtn.setVisibility(View.INVISIBLE);
    } else {
      infoActionTranslateBtn.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Falls back to ABS_BEGINNER when the intent has no "day" extra. That day is free, so no reward
   * ad is loaded for it.
   */
  private void readDayFromIntent() {
    Intent intent = getIntent();
    dayId = intent.getIntExtra("day", ActionList.ABS_BEGINNER.getId());
  }

  private void initPlaceholder() {

  }

  /**
   * Same family mapping as getTitleResId, but for the header description; unknown ids throw
   * IllegalStateException.
   */
  private int getDescResId() {

    if (dayId ==  ActionList.ABS_BEGINNER.getId()) {
      return R.string.special_abs_desc;
    }

    if (dayId ==  ActionList.ABS_INTERMEDIATE.getId() || dayId ==  ActionList.ABS_ADVANCED.getId()) {
      return R.string.special_abs_desc;
    }
    if (dayId ==  ActionList.CORE.getId()) {
      return R.string.special_core_desc;
    }
    if (dayId ==  ActionList.LEG_BEGINNER.getId() || dayId ==  ActionList.LEG_INTERMEDIATE1.getId() ||
            dayId ==  ActionList.LEG_INTERMEDIATE2.getId() || dayId ==  ActionList.LEG_ADVANCED.getId()) {
      return R.string.special_leg_desc;
    }
    if (dayId ==  ActionList.ARM_BEGINNER.getId() || dayId ==  ActionList.ARM_INTERMEDIATE.getId() ||
            dayId ==  ActionList.ARM_ADVANCED.getId()) {
      return R.string.special_arm_desc;
    }
    if (dayId ==  ActionList.BUTT_BEGINNER.getId() || dayId ==  ActionList.BUTT_INTERMEDIATE.getId() ||
            dayId ==  ActionList.BUTT_ADVANCED.getId()) {
      return R.string.special_butt_desc;
    }
    if (dayId ==  ActionList.WARMUP.getId() ) {
      return R.string.special_warmup_desc;
    }
    if (dayId ==  ActionList.YOGA_BEGINNER.getId() || dayId ==  ActionList.YOGA_INTERMEDIATE.getId() ) {
      return R.string.special_yoga_desc;
    }
    if (dayId ==  ActionList.WAIST_BEGINNER.getId() || dayId ==  ActionList.WAIST_INTERMEDIATE.getId() ||
            dayId ==  ActionList.WAIST_ADVANCED.getId()) {
      return R.string.special_waist_desc;
    }
    if (dayId ==  ActionList.BACK_BEGINNER.getId() || dayId ==  ActionList.BACK_INTERMEDIATE.getId() ||
            dayId ==  ActionList.BACK_ADVANCED.getId()) {
      return R.string.special_back_desc;
    }
    throw new IllegalStateException("wrong dayId:" + dayId);

  }

  /**
   * Puts the entry and day extras in the intent. FLAG_ACTIVITY_NEW_TASK is added for non-Activity
   * contexts, because Android requires it to start an activity from outside an activity.
   */
  public static Intent createIntent(Context context, int entry, int day) {
    Intent intent = new Intent(context, SpecialActivity.class);
    intent.putExtra("entry", entry);
    intent.putExtra("day", day);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    return intent;
  }

  /**
   * Unlike the title and description, each day id has its own header drawable; unknown ids throw
   * IllegalStateException.
   */
  private int getHeaderImageRes() {
    if (dayId ==  ActionList.ABS_BEGINNER.getId()) {
      return R.drawable.abs_workout;
    } else if (dayId ==  ActionList.ABS_INTERMEDIATE.getId()) {
      return R.drawable.abs_workout_intermediate2;
    } else if (dayId ==  ActionList.ABS_ADVANCED.getId()) {
      return R.drawable.abs_workout_advanced1;
    } else if (dayId ==  ActionList.CORE.getId()) {
      return R.drawable.core_workout;
    } else if (dayId ==  ActionList.LEG_BEGINNER.getId()) {
      return R.drawable.leg_workout;
    } else if (dayId ==  ActionList.LEG_INTERMEDIATE1.getId()) {
      return R.drawable.leg_workout_intermediate1;
    } else if (dayId ==  ActionList.LEG_INTERMEDIATE2.getId()) {
      return R.drawable.leg_workout_intermediate2;
    } else if (dayId ==  ActionList.LEG_ADVANCED.getId()) {
      return R.drawable.leg_workout_advance1;
    }
      else if (dayId ==  ActionList.ARM_BEGINNER.getId()) {
      return R.drawable.arm_workout;
    } else if (dayId ==  ActionList.ARM_INTERMEDIATE.getId()) {
      return R.drawable.arm_workout_intermediate1;
    } else if (dayId ==  ActionList.ARM_ADVANCED.getId()) {
      return R.drawable.arm_workout_advanced1;
    }
      else if (dayId ==  ActionList.BUTT_BEGINNER.getId()) {
      return R.drawable.butt_workout;
    } else if (dayId ==  ActionList.BUTT_INTERMEDIATE.getId()) {
      return R.drawable.buttock_intermediate1;
    } else if (dayId ==  ActionList.BUTT_ADVANCED.getId()) {
      return R.drawable.buttock_workout_advanced1;
    }
      else if (dayId ==  ActionList.WARMUP.getId()) {
      return R.drawable.warmup_workout;
    }
      else if (dayId ==  ActionList.YOGA_BEGINNER.getId()) {
      return R.drawable.yoga_workout;
    } else if (dayId ==  ActionList.YOGA_INTERMEDIATE.getId()) {
      return R.drawable.yoga_workout_intermediate1;
    }
      else if (dayId ==  ActionList.WAIST_BEGINNER.getId()) {
      return R.drawable.waist_workout;
    } else if (dayId ==  ActionList.WAIST_INTERMEDIATE.getId()) {
      return R.drawable.waist_workout_intermediate1;
    } else if (dayId ==  ActionList.WAIST_ADVANCED.getId()) {
      return R.drawable.waist_workout_advanced1;
    }
      else if (dayId ==  ActionList.BACK_BEGINNER.getId()) {
      return R.drawable.back_workout;
    } else if (dayId ==  ActionList.BACK_INTERMEDIATE.getId()) {
      return R.drawable.back_workout_intermediate1;
    } else if (dayId ==  ActionList.BACK_ADVANCED.getId()) {
      return R.drawable.back_workout_advanced1;
    }
    throw new IllegalStateException("wrong dayId:" + dayId);
  }

  /**
   * An open action panel is closed first and consumes the back press. Only otherwise may the
   * full-screen ad show before the default back handling finishes the activity.
   */
  @Override public void onBackPressed() {
    if (dayInfoContainer.getVisibility() == View.VISIBLE) {
      hideActionInfo();
      return;
    }
    if (fullScreenVideoManager != null && AppUtils.shouldShowHalfScreen(this)) {
      fullScreenVideoManager.showAd();
    }
    super.onBackPressed();
  }

  /**
   * Any SharedInstance event posted on the default bus finishes this screen on the main thread;
   * registration spans onCreate to onDestroy.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCloseDayActivityEvent(SharedInstance event) {
    finish();
  }

  /**
   * Order matters: dayId and dayPlan must exist before the adapter is built, setContentView before
   * any findViewById, and initActionInfoViews before the banner load, because it assigns
   * adContainer. continueText is read in initStartButtons, so it is assigned before that call.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
    readDayFromIntent();
    loadDayPlan();
    if (AppUtils.isInstalledOverDays(0)) {
      fullScreenVideoManager = new FullScreenVideoManager(this, ChannelConfig.fullScreenVideoSlot);
      fullScreenVideoManager.loadAd();
    }
    inflater = LayoutInflater.from(this);
    unlocked = false;
    // The translucent status bar lets the header draw under it, and StatusBarHelper.fitStatusBar
    // pads the title bars to match.
    if (StatusBarHelper.isTranslucentStatusSupported()) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    setContentView(R.layout.activity_special);
    continueText = findViewById(R.id.day_start_btn);
    initRecyclerView();
    initPlaceholder();
    initStartButtons();
    initActionInfoViews();
    initTitleBar();
    textResolver = new WorkoutDescriptions(this);
    BannerAdLoader.getInstance().loadBanner(this, adContainer, ChannelConfig.bannerSlot);
    // The reward ad is preloaded only for days that need unlocking, which are the only days that
    // can open the unlock dialog.
    if (isLockedDay(dayId)) {
      loadRewardVideo();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // Clears the shared static ad manager, even if a newer instance created it.
    fullScreenVideoManager = null;
  }

  @Override protected void onPause() {
    super.onPause();
    // Releases the player whenever the screen leaves the foreground, so no video keeps playing in
    // the background.
    VideoPlayer.getInstance(this).release();
  }

  @Override protected void onResume() {
    super.onResume();
    // Refreshes the restart button, label and listeners after returning from a workout.
    initStartButtons();
  }
}
