/*
 * Shows the actions of one program day. The day number and title come from the intent, and the
 * day's ActionList is fetched from ActionRepository. The activity_library layout with a list of
 * actions is used when that list has an actions array, and the rest-day layout is used when the
 * array is null. Tapping a row fills an info panel with animated poses, a description, a muscle
 * image, a video button and a translate button; the arrow and back keys hide that panel before
 * leaving. The screen registers with EventBus in onCreate, unregisters in onDestroy, and finishes
 * on any SharedInstance event. A one-time tip dialog is remembered in a global preference.
 */
package slim.women.exercise.workout.wlibrary;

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

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import slim.women.exercise.workout.base.ChannelConfig;
import slim.women.exercise.workout.base.WorkoutDescriptions;
import slim.women.exercise.workout.base.ads.BannerAdLoader;
import slim.women.exercise.workout.excercise.SharedInstance;
import slim.women.exercise.workout.excercise.progress.ProgressManager;
import slim.women.exercise.workout.db.PreferenceProvider;
import slim.women.exercise.workout.video.VideoPlayer;
import slim.women.exercise.workout.video.VideoSupport;

/**
 * hasAction decides the layout, and several view fields are looked up only on the action layout.
 * On the rest layout, infoPanel, actionView and the other info views stay null, which is why the
 * back handlers check before touching them.
 */
public class PartActivity extends BaseActivity {
    private RecyclerView libraryList;
    private PartAdapter adapter;
    private FrameLayout adContainer;
    private LayoutInflater inflater;
    private int day;
    private ActionList actions;
    private String title;
    private WorkoutDescriptions textFormatter;

    private View arrowButton;
    private View infoPanel;
    private ActionView actionView;
    private TextView titleText;
    private TextView descText;
    private View translateButton;
    private ImageView muscleImage;
    private View videoButton;

    /**
     * readIntent sets this to true on every launch. checkDayDialog shows the tip only when it is
     * false, and the rest button moves progress forward only when it is true.
     */
    private boolean restDay;

    private void checkDayDialog() {
        if (!restDay) {
            if (!isDayDialogDisabled()) {
                showDisableDayDialog();
            }
        }
    }

    private void setupLibraryList() {
        libraryList = findViewById(R.id.library_list);
        adapter = new PartAdapter();
        libraryList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        libraryList.setAdapter(adapter);
    }

    private void setupEmpty() {

    }

    /**
     * Used only on the rest layout. While restDay is true, the button tries to advance progress
     * and then closes the screen; otherwise it shows the tip dialog.
     */
    private void setupRestView() {
        View view = findViewById(R.id.rest_continue_btn);
        view.setActivated(restDay);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (restDay) {
                    ProgressManager m = ProgressManager.getInstance();
                    // day is 1-based and the progress index is 0-based, so day 3 advances only
                    // when the index is 2. Opening an earlier rest day leaves progress where it
                    // is.
                    if (m.getDayIndex() == day - 1) {
                        m.moveToNextDay();
                    }
                    PartActivity.this.finish();
                } else {
                    showDisableDayDialog();
                }
            }
        });
    }

    /**
     * Starts the rest state in ProgressManager when a rest day is shown without actions. onCreate
     * calls it only on the rest-layout branch.
     */
    private void finishRestDay() {
        if (restDay && !hasAction()) {
            ProgressManager.getInstance().startRest();
        }
    }

    /**
     * One row per action plus a trailing footer. For example, 5 actions give 6 rows: positions 0
     * to 4 are items of type 0, and position 5 is the footer of type 1. The count is captured when
     * the adapter is built, so it assumes the actions array is non-null and does not change
     * afterwards.
     */
    private class PartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int actionCount;

        public PartAdapter() {
            actionCount = actions.getActions().length;
        }

        private boolean isFooterPosition(int pos) {
            return pos == actionCount;
        }

        @Override
        public int getItemCount() {
            return actionCount + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isFooterPosition(position)) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer holder has nothing to bind, so only item positions are cast to
            // ItemHolder.
            if (!isFooterPosition(position)) {
                ((ItemHolder) holder).bindItem(position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            if (type == 0) {
                View view = inflater.inflate(R.layout.activity_library_item, viewGroup, false);
                return new ItemHolder(view);
            } else {
                View view = inflater.inflate(R.layout.activity_day_footer, viewGroup, false);
                return new FooterHolder(view);
            }
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private ActionView actionView;

        ItemHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.item_title);
            TextView countText = itemView.findViewById(R.id.item_action_count);
            actionView = itemView.findViewById(R.id.item_action_view);
        }

        private WorkoutAction getAction(int position) {
            return actions.getActions()[position];
        }

        /**
         * Takes the subtitle from textFormatter, which onCreate assigns after the adapter is
         * attached. Rows are bound on a later layout pass, by which time it is set.
         */
        void bindItem(int position) {
            final WorkoutAction action = getAction(position);
            titleText.setText(textFormatter.getSubtitle(action.getId()));
            actionView.setActionPoseResIds(action.getImageRes());
            // The view is stopped and then started after the new pose ids are set, so each bind
            // restarts the animation, including when a holder is reused for another row.
            actionView.stop();
            actionView.start();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAction(action);
                }
            });
        }
    }

    private class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    private void setupPartTitleBar() {
        arrowButton = findViewById(R.id.title_bar_arrow);
        TextView titleText = findViewById(R.id.title_bar_text);
        arrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // infoPanel is null on the rest layout, so the null check comes first. An open
                // panel is hidden instead of leaving the screen.
                if (infoPanel != null && infoPanel.getVisibility() == View.VISIBLE) {
                    hideInfo();
                } else {
                    onBackPressed();
                }
            }
        });
        titleText.setText(title);
    }

    private boolean translated;

    /**
     * Fills the shared info panel with the tapped action and rebinds the video and translate
     * buttons, so their handlers always refer to the action shown last.
     */
    private void showAction(final WorkoutAction action) {
        infoPanel.setVisibility(View.VISIBLE);
        actionView.setActionPoseResIds(action.getImageRes());
        actionView.start();
        titleText.setText(textFormatter.getSubtitle(action.getId()));
        descText.setText(textFormatter.getDescription(action.getId()));
        muscleImage.setImageResource(action.getMuscleRes());
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoSupport.isSupported()) {
                    //start play video
                    VideoPlayer.getInstance(PartActivity.this)
                            .play(action.getVideoId(), false);
                    // When playback starts, the banner views are removed from the ad container.
                    adContainer.removeAllViews();
                } else {
                    VideoSupport.showNotSupported(PartActivity.this);
                }
            }
        });

        checkTranslated(action);
        // Reset for each shown action, so the first translate click shows the description
        // resource, and later clicks switch between the description and title resources.
        translated = false;
        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click since install also shows the translate dialog, because
                // isFirstTranslate records that it has been used. A trace: the first click sets
                // the description and translated becomes true; the second click sets the title and
                // it becomes false; the third click sets the description again.
                if (isFirstTranslate()) {
                    showTranslateDialog();
                    descText.setText(action.getDescRes());
                    translated = !translated;
                } else if (!translated) {
                    descText.setText(action.getDescRes());
                    translated = !translated;
                } else {
                    descText.setText(action.getTitleRes());
                    translated = !translated;
                }
            }
        });
    }

    /**
     * The dialog's only button just dismisses it. isFirstTranslate means it is shown once per
     * install.
     */
    private void showTranslateDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(PartActivity.this);
        View view = LayoutInflater.from(PartActivity.this).inflate(R.layout.dialog_google_translate, null);
        dialog.setView(view);
        final AlertDialog alertDialog = dialog.create();
        View disableDay = view.findViewById(R.id.disable_tip_dialog_btn);
        disableDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    /**
     * The shown flag is saved only when the dialog's button is pressed. Closing the dialog any
     * other way leaves the flag unset, so the tip can appear again.
     */
    private void showDisableDayDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(PartActivity.this);
        View view = LayoutInflater.from(PartActivity.this).inflate(R.layout.dialog_disable_day, null);
        dialog.setView(view);
        final AlertDialog alertDialog = dialog.create();
        View disableDay = view.findViewById(R.id.disable_tip_dialog_btn);
        disableDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                markDisabledDialogShown();
            }
        });
        alertDialog.show();

    }


    // Compares the original text with the translated one; the result is not used
    private void checkTranslated(WorkoutAction action) {
        String textZh = getString(action.getTitleRes());
        String textTranslated = getString(action.getDescRes());
        boolean isSame = textZh.equals(textTranslated);
        if (isSame) {
            return;
        }

    }

    /**
     * day defaults to 1 when the extra is missing, and title is null when it is absent.
     */
    private void readIntent() {
        Intent intent = getIntent();
        day = intent.getIntExtra("day", 1);
        title = intent.getStringExtra("title");
        restDay = true;
    }

    public static Intent createIntent(Context context, int entry, int day,
                                      String title) {
        Intent intent = new Intent(context, PartActivity.class);
        intent.putExtra("entry", entry);
        intent.putExtra("day", day);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public void onBackPressed() {
        // hasAction is checked first because infoPanel is only looked up when the day has actions.
        if (hasAction() && infoPanel.getVisibility() == View.VISIBLE) {
            hideInfo();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Releases the player before hiding the panel, so video does not keep running behind an
     * invisible panel. INVISIBLE keeps the panel's layout space.
     */
    private void hideInfo() {
        VideoPlayer.getInstance(PartActivity.this)
                .release();
        infoPanel.setVisibility(View.INVISIBLE);
        actionView.stop();
    }

    /**
     * A null actions array marks a rest day. That array decides both the layout and whether the
     * info-panel views exist.
     */
    private boolean hasAction() {
        return actions.getActions() != null;

    }

    /**
     * Reads a flag that defaults to true. On the first call it stores false with commit, which
     * writes synchronously, and returns true; every call after that returns false.
     */
    private boolean isFirstTranslate() {
        SharedPreferences sharedPreferences = getSharedPreferences("firstTranslate", MODE_PRIVATE);
        boolean isFirstTranslate = sharedPreferences.getBoolean("isFirstTranslate", true);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (!isFirstTranslate) {
            return false;
        }
        editor.putBoolean("isFirstTranslate", false);
        editor.commit();
        return true;
    }


    private void loadActions() {
        actions = ActionRepository.getActionList(day);
    }

    /**
     * Any SharedInstance posted on the default bus closes this screen, delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDayActivityEvent(SharedInstance instance) {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before anything else, and onDestroy unregisters, which keeps the
        // subscriber count balanced.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // readIntent must come before loadActions, which needs day. loadActions must come before
        // setContentView, because hasAction chooses the layout.
        readIntent();
        loadActions();
        inflater = LayoutInflater.from(this);
        if (hasAction()) {
            setContentView(R.layout.activity_library);
        } else {
            setContentView(R.layout.activity_day_rest);
        }
        StatusBarHelper.setStatusBarColor(this, R.color.color_status_purple);
        if (hasAction()) {
            setupLibraryList();
            setupEmpty();
            checkDayDialog();
            bindViews();
        } else {
            setupRestView();
            checkDayDialog();
            finishRestDay();
        }
        setupPartTitleBar();
        textFormatter = new WorkoutDescriptions(this);
        BannerAdLoader.getInstance().loadBanner(this, adContainer, ChannelConfig.partBannerSlot);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the video player whenever the screen leaves the foreground, matching what
        // hideInfo does when the panel closes.
        VideoPlayer.getInstance(this)
                .release();
    }


    private void bindViews() {
        infoPanel = findViewById(R.id.library_action_info);
        actionView = findViewById(R.id.info_action_view);
        titleText = findViewById(R.id.info_action_title);
        descText = findViewById(R.id.info_action_desc);
        translateButton = findViewById(R.id.info_action_translate_btn);
        muscleImage = findViewById(R.id.info_action_muscle);
        videoButton = findViewById(R.id.info_action_video_btn);
        adContainer = findViewById(R.id.ad_view_container);
        // The panel starts hidden and is shown only by showAction.
        infoPanel.setVisibility(View.INVISIBLE);
    }


    /**
     * Reads a global preference that defaults to false until markDisabledDialogShown stores true.
     */
    public boolean isDayDialogDisabled() {
        return PreferenceProvider.getGlobalPrefs()
                .getBoolean("disabled_day_dialog_shown", false);
    }

    private void markDisabledDialogShown() {
        PreferenceProvider
                .getGlobalPrefs()
                .edit()
                .putBoolean("disabled_day_dialog_shown", true)
                .apply();
    }
}
