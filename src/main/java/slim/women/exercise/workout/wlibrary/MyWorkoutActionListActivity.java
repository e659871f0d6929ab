/*
 * Shows the exercises of one day of a custom workout as a list where the user picks exercises and
 * tunes their counts, or, in preview mode, shows the saved workout read-only with a start button.
 * Intent extras set dayId, workoutId and previewMode, and loadActions uses them to build
 * actionList, either from the day's actions merged with stored counts or from every record stored
 * for the workout. initList wraps actionList in a fresh ActionAdapter. Its item holders write each
 * change straight through WorkoutActionDao and mirror it into the actionList counts and
 * selectedCounts. onResume reloads and rebuilds the list, and an event on the default bus closes
 * the screen.
 */
package slim.women.exercise.workout.wlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.log.Logger;

import exercise.girls.fitness.weightloss.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.StatusBarHelper;
import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.action.ActionPoseRegistry;
import slim.women.exercise.workout.action.ActionRepository;
import slim.women.exercise.workout.action.ActionView;
import slim.women.exercise.workout.action.WorkoutAction;
import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.MainHandler;
import slim.women.exercise.workout.base.UserPrefs;
import slim.women.exercise.workout.base.WorkoutDescriptions;
import slim.women.exercise.workout.db.PreferenceProvider;
import slim.women.exercise.workout.db.dao.WorkoutActionDao;
import slim.women.exercise.workout.dialog.PremiumGuideDialog;
import slim.women.exercise.workout.excercise.SharedInstance;
import slim.women.exercise.workout.video.VideoPlayer;
import slim.women.exercise.workout.wlibrary.excercise.MyWorkoutExerciseActivity;

public class MyWorkoutActionListActivity extends BaseActivity {

    private int workoutId = 1;
    private boolean previewMode = false;
    /**
     * Indexed by row position and positive when the row's action has a stored record in edit mode.
     * loadActions stores the saved total here, while the selector writes 1. It is sized for 80
     * rows and is never resized.
     */
    private int[] selectedCounts = new int[80];
    private String title;
    private ActionList actionList;
    private View infoView;
    private ActionView infoActionView;
    private View backArrow;
    private ImageView saveButton;
    private int dayId;
    private LayoutInflater inflater;
    private RecyclerView listView;
    private ActionAdapter adapter;
    private boolean dataLoaded;
    private View startButton;
    private WorkoutDescriptions nameProvider;
    private RelativeLayout dayBtnContainer;

    /**
     * Packs the extras that readIntentExtras reads back. The new-task flag is added for
     * non-Activity contexts because this class starts itself from the application context.
     */
    public static Intent createIntent(Context context, int workoutId, int entry, int day, String title, boolean preview) {
        Intent intent = new Intent(context, MyWorkoutActionListActivity.class);
        intent.putExtra("entry", entry);
        intent.putExtra("day", day);
        intent.putExtra("title", title);
        intent.putExtra("workout_id", workoutId);
        intent.putExtra("is_preview", preview);
        Logger.log("devlog", "WORKOUT_ID =  "+workoutId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Defaults are day 1, workout 1 and edit mode. The title may be null, as the preview
        // intent built by the save button passes none.
        dayId = intent.getIntExtra("day", 1);
        title = intent.getStringExtra("title");
        workoutId = intent.getIntExtra("workout_id", 1);
        previewMode = intent.getBooleanExtra("is_preview", false);
        Logger.log("devlog", "workoutId =  "+workoutId);
        Logger.log("devlog", "mDayId =  "+dayId);
        Logger.log("devlog", "isPreview =  "+previewMode);
        dataLoaded = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // Extras must be read before loadActions, which depends on dayId, workoutId and
        // previewMode. loadActions must run before the layout choice below because hasActions
        // reads actionList.
        readIntentExtras();
        loadActions();

        inflater = LayoutInflater.from(this);

        // A day whose action array is null gets the rest-day layout instead of the list.
        if (hasActions()) {
            setContentView(R.layout.activity_my_workout_list);
        } else {
            setContentView(R.layout.activity_day_rest);
        }

        StatusBarHelper.setStatusBarColor(this, R.color.color_status_purple);

        // initList reads actionList and the inflater set above. Rows bind in a later layout pass,
        // after nameProvider is assigned at the end of this method.
        initList();
        initPlaceholder();
        showDisableDialogIfNeeded();
        initInfoViews();
        initTitleBar();
        dayBtnContainer = findViewById(R.id.day_btn_container);
        // The start-button container is shown only in preview mode.
        if (previewMode) {
            dayBtnContainer.setVisibility(View.VISIBLE);
        } else {
            dayBtnContainer.setVisibility(View.GONE);
        }
        AppUtils.isInstalledOverDays(1);
        nameProvider = new WorkoutDescriptions(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initInfoViews() {
        infoView = findViewById(R.id.library_action_info);
        infoActionView = findViewById(R.id.info_action_view);
        TextView titleView = findViewById(R.id.info_action_title);
        TextView descView = findViewById(R.id.info_action_desc);
        View translateBtn = findViewById(R.id.info_action_translate_btn);
        ImageView muscleView = findViewById(R.id.info_action_muscle);
        View videoBtn = findViewById(R.id.info_action_video_btn);
        RelativeLayout adContentView = findViewById(R.id.ad_content_view);

        infoView.setVisibility(View.INVISIBLE);
        }

    private void showDisableDialogIfNeeded() {
        if (!dataLoaded && !isDisableDialogShown()) {
            showDisableDayDialog();
        }
    }

    private void initList() {
        listView = findViewById(R.id.library_list);
        adapter = new ActionAdapter();
        listView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        listView.setAdapter(adapter);
    }

    /**
     * Looks the button up again on each call and replaces its listener, so repeated calls from
     * onResume and from every preview row leave one listener in place. Activation only changes how
     * the button is drawn: the click handler repeats the premium and install-age check itself. For
     * example, a non-premium user 250 days after install gets the premium dialog.
     */
    private void updateStartButton() {

        startButton = findViewById(R.id.day_start_btn);
        View startButtonLock = findViewById(R.id.day_start_btn_lock);

        if (UserPrefs.getInstance(getApplicationContext()).isPremiumUser()
                || AppUtils.isInstalledWithinDays(2)) {
            startButton.setActivated(true);
            startButtonLock.setVisibility(View.INVISIBLE);
        }
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserPrefs.getInstance(getApplicationContext()).isPremiumUser()
                        && AppUtils.isInstalledOverDays(200)) {
                    new PremiumGuideDialog(MyWorkoutActionListActivity.this).show();
                } else {

                    // Starts the exercise screen for this workout, with 0 as its second argument.
                    Intent intent = MyWorkoutExerciseActivity.newIntent(getApplicationContext(), workoutId, 0);
                    startActivity(intent);
                }
            }
        });
    }

    private void initTitleBar() {
        backArrow = findViewById(R.id.title_bar_arrow);
        TextView titleText = findViewById(R.id.title_bar_text);
        saveButton = findViewById(R.id.title_bar_save);

        // Back first closes an open info panel and otherwise acts as normal back.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoView != null && infoView.getVisibility() == View.VISIBLE) {
                    hideActionInfo();
                } else {
                    onBackPressed();
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // previewMode is flipped only to pick a branch and is flipped back at the end, so
                // this activity's own mode is unchanged after the click. Both branches open a new
                // instance of this activity through the application context.
                previewMode = !previewMode;
                if (previewMode) {
                    // Opens a preview of the same workout with entry and day 0 and no title.
                    Intent intent = MyWorkoutActionListActivity.createIntent(
                            getApplicationContext(),
                            workoutId,
                            0,
                            0,
                            null,
                            true);
                    getApplicationContext().startActivity(intent);
                } else {
                    // The button is hidden outside preview mode, so in practice this branch opens
                    // the editable ABS part.
                    Intent intent = MyWorkoutActionListActivity.createIntent(
                            getApplicationContext(),
                            workoutId,
                            0,
                            ActionList.ABS.getId(),
                            getApplicationContext().getString(R.string.library_abs),
                            false);
                    getApplicationContext().startActivity(intent);
                }
                previewMode = ! previewMode;
            }
        });

        // Preview mode shows the edit icon; in edit mode the button is hidden.
        if (previewMode) {
            saveButton.setImageResource(R.drawable.my_workout_eidt);
        } else {
            saveButton.setImageResource(R.drawable.my_workout_save);
            saveButton.setVisibility(View.GONE);
        }
        titleText.setText(title);
    }

    private void initPlaceholder() {
    }

    /**
     * Releases the shared video player before hiding the panel and stopping its pose animation.
     */
    private void hideActionInfo() {
        VideoPlayer.getInstance(this).release();
        infoView.setVisibility(View.INVISIBLE);
        infoActionView.stop();
    }

    @Override
    public void onBackPressed() {
        // When actions exist and the info panel is visible, back closes the panel instead of
        // leaving the screen.
        if (hasActions() && infoView.getVisibility() == View.VISIBLE) {
            hideActionInfo();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Any SharedInstance posted on the default bus closes this screen, delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDayActivityEvent(SharedInstance sharedInstance) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the shared player whenever the screen leaves the foreground.
        VideoPlayer.getInstance(this).release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the database and builds a new adapter, because ActionAdapter fixes its row
        // count when it is constructed. On first launch this repeats the work already done in
        // onCreate.
        loadActions();
        initList();

        // The start button is refreshed 800 ms later through the main handler.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateStartButton();
            }
        }, 800);
    }


    /**
     * A null action array marks a rest day; an empty array still counts as having actions.
     */
    private boolean hasActions() {
        return actionList.getActions() != null;
    }

    /**
     * Rebuilds actionList from the repository entry for dayId. In edit mode each action's count
     * comes from its stored record, or defaults to 60 when unpaired and 30 when paired. For
     * example, three actions with only the second saved at 40 and the third paired give counts 60,
     * 40, 30 and selectedCounts 0, 40, 0. In preview mode the repository list is replaced by one
     * built from the workout's stored records.
     */
    private void loadActions() {
        actionList = ActionRepository.getActionList(dayId);

        if (!previewMode) {
            if (!hasActions()) {
                // A rest day keeps the repository list as it is and sets no counts.
                return;
            }
            int[] counts = new int[actionList.getActions().length];
            int i = 0;
            for (WorkoutAction action: actionList.getActions()) {
                List<ProgressCounter> totalCount = WorkoutActionDao.queryActions(workoutId, dayId, action.getId());
                // Only the first stored record for the action is used.
                if (totalCount.size() > 0) {
                    counts[i] = totalCount.get(0).getTotal();
                    selectedCounts[i] = counts[i];
                    i++;
                } else {
                    if (! action.isPaired()) {
                            counts[i] = 60;

                    } else {
                            counts[i] = 30;
                    }
                    selectedCounts[i++] = 0;
                }
            }
            actionList.setCounts(counts);
        } else {
            Logger.log("devlog", "begin to load preview data");
            List<ProgressCounter> totalCount = WorkoutActionDao.queryByWorkout(workoutId);
            int[] counts = new int[totalCount.size()];
            WorkoutAction[] actions = new WorkoutAction[totalCount.size()];
            int i = 0;
            for (ProgressCounter progress: totalCount) {
                // The record's done value serves as a pose id for looking up the action, and its
                // total becomes the row count, in the order the query returns.
                actions[i] = ActionPoseRegistry.getPoseById(progress.getDone());
                counts[i++] = progress.getTotal();
            }
            // Id -1 marks a list built from stored records rather than from a repository day.
            actionList = new ActionList(-1, actions, counts);
        }
    }

    /**
     * A global flag that stays false until the button in the disabled-day dialog is pressed.
     */
    public boolean isDisableDialogShown() {
        return PreferenceProvider.getGlobalPrefs().getBoolean("disabled_day_dialog_shown",
                false);
    }

    private void markDisableDialogShown() {
        PreferenceProvider.getGlobalPrefs().edit().putBoolean("disabled_day_dialog_shown",
                true).apply();
    }

    private void showDisableDayDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_disable_day, null);
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();

        View okButton = dialogView.findViewById(R.id.disable_tip_dialog_btn);
        // Only this button sets the flag. Closing the dialog any other way leaves it unset, so the
        // dialog may show again.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                markDisableDialogShown();
            }
        });

        dialog.show();
    }

    /**
     * Rows are the actions plus a trailing footer, with view type 0 for actions and 1 for the
     * footer. The row count is captured from actionList when the adapter is built, so a changed
     * list needs a new adapter, which onResume creates.
     */
    private class ActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int itemCount;

        public ActionAdapter() {
            itemCount = actionList.getActions().length;
        }

        // one extra row for the footer
        @Override
        public int getItemCount() {
            return itemCount + 1;
        }

        private boolean isFooter(int position) {
            return position == itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            if (isFooter(position)) {
                return 1;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (isFooter(position)) {
                return;
            }
            // Skips any position beyond the current action array, for example when actionList was
            // replaced after this adapter was built.
            if (actionList.getActions().length > position) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
                itemViewHolder.bind(position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == 0) {
                View view = inflater.inflate(R.layout.activity_myworkout_action_item, viewGroup, false);
                return new ItemViewHolder(view);
            } else {
                View view = inflater.inflate(R.layout.activity_day_footer, viewGroup, false);
                return new FooterViewHolder(view);
            }
        }
    }

    /**
     * countLabel and countView are looked up from the same id, so both refer to one TextView.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView selectorButton;
        private TextView countLabel;
        private ActionView actionView;
        private ImageView addButton;
        private ImageView subButton;
        private TextView countView;

        ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_title);
            countLabel = itemView.findViewById(R.id.item_action_count);
            actionView = itemView.findViewById(R.id.item_action_view);
            addButton = itemView.findViewById(R.id.item_action_add);
            subButton = itemView.findViewById(R.id.item_action_sub);
            countView = itemView.findViewById(R.id.item_action_count);
            selectorButton = itemView.findViewById(R.id.item_action_selector);
        }

        private WorkoutAction getAction(int i) {
            return actionList.getActions()[i];
        }

        /**
         * Sets the title, the formatted count and a restarted pose animation for the row. In edit
         * mode the count text is then overwritten with "x N" and the selector, add and sub buttons
         * are wired to the database. In preview mode those buttons are hidden.
         */
        void bind(final int position) {
            final WorkoutAction action = getAction(position);
            titleView.setText(nameProvider.getSubtitle(action.getId()));
            String count = ActionList.formatCount(actionList, position);
            countLabel.setText(count);
            actionView.setActionPoseResIds(action.getImageRes());

            // Stopping first makes a recycled holder restart the animation from the beginning.
            actionView.stop();
            actionView.start();

            if (!previewMode) {
                // Text and selection come from loadActions(). Later taps write to the database,
                // this TextView and the counts of actionList.
                countView.setText("x " + actionList.getCounts()[position]);
                // A positive selectedCounts entry draws the row as selected, in green.
                if (selectedCounts[position] > 0) {
                    selectorButton.setImageResource(R.drawable.my_workout_selector);
                    addButton.setImageResource(R.drawable.my_workout_add_selector);
                    subButton.setImageResource(R.drawable.my_workout_sub_selector);
                    countView.setTextColor(getResources().getColor(R.color.color_green));
                } else {
                    selectorButton.setImageResource(R.drawable.my_workout_unselector);
                    addButton.setImageResource(R.drawable.my_workout_add);
                    subButton.setImageResource(R.drawable.my_workout_sub);
                    countView.setTextColor(getResources().getColor(R.color.color_font_black));
                }

                selectorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int itemCount;
                        // Selecting saves the default count, 60 unpaired or 30 paired, without
                        // changing the shown text. loadActions, or an earlier deselect, has
                        // already set that text to the default.
                        if (selectedCounts[position] == 0) {
                            Logger.log("devlog", "itemActionSelector onclick ");
                            selectorButton.setImageResource(R.drawable.my_workout_selector);
                            addButton.setImageResource(R.drawable.my_workout_add_selector);
                            subButton.setImageResource(R.drawable.my_workout_sub_selector);
                            countView.setTextColor(getResources().getColor(R.color.color_green));
                            if (! action.isPaired()) {
                                itemCount = 60;
                            } else {
                                itemCount = 30;
                            }
                            WorkoutActionDao.save(workoutId, dayId, action.getId(), itemCount);
                            // Selection is recorded here as 1, not as the saved count.
                            selectedCounts[position] = 1;
                        } else {
                            selectorButton.setImageResource(R.drawable.my_workout_unselector);
                            addButton.setImageResource(R.drawable.my_workout_add);
                            subButton.setImageResource(R.drawable.my_workout_sub);
                            countView.setTextColor(getResources().getColor(R.color.color_font_black));
                            // Deselecting deletes the record and resets both the text and the
                            // actionList count to the default.
                            WorkoutActionDao.delete(workoutId, dayId, action.getId());
                            if (! action.isPaired()) {
                                itemCount = 60;
                                countView.setText("x "+itemCount);
                            } else {
                                itemCount = 30;
                                countView.setText("x "+itemCount);
                            }
                            actionList.getCounts()[position] = itemCount;
                            selectedCounts[position] = 0;
                        }
                    }
                });
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int itemCount;
                        Logger.log("devlog", "itemActionSelector onclick ");
                        // The stored record, not the shown text, supplies the current count. With
                        // no record the action is not selected, and only a prompt is shown.
                        List<ProgressCounter> totalCount = WorkoutActionDao.queryActions(workoutId, dayId, action.getId());
                        if (totalCount.size() > 0) {
                            itemCount = totalCount.get(0).getTotal();
                            // The ceiling is 300 for unpaired and 60 for paired actions. Steps of
                            // 10 from the defaults reach it exactly: 60 to 300 in 24 taps, or 30
                            // to 60 in 3. After that the maximum toast appears.
                            int defaultCount = 60;
                            if (! action.isPaired()) {
                                defaultCount = 60*5;
                            }
                            if (itemCount > 0) {
                                if (itemCount < defaultCount) {
                                    itemCount +=10;
                                    WorkoutActionDao.save(workoutId, dayId, action.getId(), itemCount);
                                    actionList.getCounts()[position] = itemCount;
                                    countView.setText("x "+itemCount);
                                } else {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.my_workout_action_maximum)+" "+defaultCount, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.my_workout_action_minimum), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.my_workout_action_select), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                subButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int itemCount;
                        Logger.log("devlog", "itemActionSelector onclick ");
                        List<ProgressCounter> totalCount = WorkoutActionDao.queryActions(workoutId, dayId, action.getId());
                        if (totalCount.size() > 0) {
                            itemCount = totalCount.get(0).getTotal();
                            action.isPaired();
                            // The floor is 10. For example, 30 goes to 20, then 10, and the next
                            // tap only shows the minimum toast.
                            if (itemCount > 10) {
                                itemCount -=10;
                                WorkoutActionDao.save(workoutId, dayId, action.getId(), itemCount);
                                actionList.getCounts()[position] = itemCount;
                                countView.setText("x "+itemCount);
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.my_workout_action_minimum), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.my_workout_action_select), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                // In preview, the text changes only when this row's selectedCounts entry is
                // positive; otherwise the formatCount text stays.
                if (selectedCounts[position] > 0) {
                    countView.setText("x "+selectedCounts[position]);
                }
                selectorButton.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                subButton.setVisibility(View.GONE);
                countView.setTextColor(getResources().getColor(R.color.color_green));
                // Runs for every bound preview row, and each call finds the button again and
                // replaces its listener.
                updateStartButton();
            }
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);

        }
    }
}
