/*
 * Lists the user's stored workouts for one day of the week, chosen with a row of seven radio
 * buttons that starts on today. The selected day becomes a number from 0 for Sunday to 6 for
 * Saturday, and WorkoutStore.loadFilteredWorkouts uses it to fill selectedWorkouts. The adapter is
 * then told to redraw, and a tip to add workouts is shown when the day has at most one. The list
 * is reloaded on resume, on each day change, and after an item is deleted, edited or created.
 */
package slim.women.exercise.workout.wlibrary.week;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.base.ChannelConfig;
import slim.women.exercise.workout.base.UserPrefs;
import slim.women.exercise.workout.dialog.CreateWorkoutDialog;
import slim.women.exercise.workout.dialog.PremiumGuideDialog;
import slim.women.exercise.workout.bean.WorkoutStore;
import slim.women.exercise.workout.wlibrary.MyWorkoutListAdapter;

public class MyWorkoutWeekActivity extends BaseActivity {

    /**
     * Replaced on each reload rather than changed in place. The adapter is built from whatever
     * list this field holds after selectTodayButton.
     */
    private List<WorkoutStore.StoredWorkout> selectedWorkouts;
    private MyWorkoutListAdapter adapter;
    private Context appContext;
    private TextView addButton;
    private RecyclerView recyclerView;
    private RadioGroup dayGroup;
    private View sunIndicator, monIndicator, tueIndicator, wedIndicator, thuIndicator, friIndicator, satIndicator;
    private RadioButton sunButton, monButton, tueButton, wedButton, thuButton, friButton, satButton;
    private LinearLayout addTipLayout;
    /**
     * The "entry" extra is put into the intent but not read by this class. Starting an activity
     * from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, hence the instanceof check.
     */
    public static Intent createIntent(Context context, int entry) {
        Intent intent = new Intent(context, MyWorkoutWeekActivity.class);
        intent.putExtra("entry", entry);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_workout_week);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.color_status_purple));
        }
        appContext = getApplication();
        initTitleBar();
        bindAddButton();
        addTipLayout = findViewById(R.id.add_workout_tip);
        recyclerView = findViewById(R.id.my_workout_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(appContext);
        recyclerView.setLayoutManager(layoutManager);
        dayGroup = findViewById(R.id.radio_group);
        sunButton = findViewById(R.id.radio_button_sun);
        monButton = findViewById(R.id.radio_button_mon);
        tueButton = findViewById(R.id.radio_button_tue);
        wedButton = findViewById(R.id.radio_button_wed);
        thuButton = findViewById(R.id.radio_button_thu);
        friButton = findViewById(R.id.radio_button_fri);
        satButton = findViewById(R.id.radio_button_sat);
        sunIndicator = findViewById(R.id.radio_button_sun_bot);
        monIndicator = findViewById(R.id.radio_button_mon_bot);
        tueIndicator = findViewById(R.id.radio_button_tue_bot);
        wedIndicator = findViewById(R.id.radio_button_wed_bot);
        thuIndicator = findViewById(R.id.radio_button_thu_bot);
        friIndicator = findViewById(R.id.radio_button_fri_bot);
        satIndicator = findViewById(R.id.radio_button_sat_bot);
        // Today is checked before bindDayGroup attaches its listener and before the adapter
        // exists. This setChecked therefore reaches no handler that would call
        // notifyDataSetChanged on a null adapter, and today's list is loaded directly instead.
        selectTodayButton();
        bindDayGroup();
        // Both callbacks reload the whole day list from WorkoutStore rather than patching a single
        // row.
        adapter = new MyWorkoutListAdapter(selectedWorkouts, new MyWorkoutListAdapter.WorkoutChangeListener() {
            @Override
            public void onWorkoutDeleted() {
                refreshWorkouts();
            }

            @Override
            public void onWorkoutEdited() {
                refreshWorkouts();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume shows any change in WorkoutStore since the list was last
        // loaded.
        refreshWorkouts();
    }

    private void refreshWorkouts() {
        // Button ids map to day numbers matching Calendar.DAY_OF_WEEK minus one: Sunday is 0, and
        // Monday 1 through Saturday 6. If no button is checked, no case matches and the previous
        // list is kept.
        switch (dayGroup.getCheckedRadioButtonId()) {
            case R.id.radio_button_mon:
                selectedWorkouts = WorkoutStore.loadFilteredWorkouts(1);
                break;
            case R.id.radio_button_tue:
                selectedWorkouts = WorkoutStore.loadFilteredWorkouts(2);
                break;
            case R.id.radio_button_wed:
                selectedWorkouts = WorkoutStore.loadFilteredWorkouts(3);
                break;
            case R.id.radio_button_thu:
                selectedWorkouts = WorkoutStore.loadFilteredWorkouts(4);
                break;
            case R.id.radio_button_fri:
                selectedWorkouts = WorkoutStore.loadFilteredWorkouts(5);
                break;
            case R.id.radio_button_sat:
                selectedWorkouts = WorkoutStore.loadFilteredWorkouts(6);
                break;
            case R.id.radio_button_sun:
                selectedWorkouts = WorkoutStore.loadFilteredWorkouts(0);
                break;
        }
        // The tip stays visible for zero or one workout and is hidden from two upward.
        if (selectedWorkouts.size() > 1) {
            addTipLayout.setVisibility(View.GONE);
        } else {
            addTipLayout.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();
    }

    private void bindAddButton() {
        addButton = findViewById(R.id.my_workout_add_btn);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity activity = MyWorkoutWeekActivity.this;
                // The premium guide replaces creation only when all three conditions hold: at
                // least two workouts are stored across all days, the user is not premium, and the
                // recorded install channel equals the Google Play channel. Otherwise, for example
                // for a premium user with five workouts, the create dialog opens with the workout
                // count from UserPrefs.
                if (WorkoutStore.loadWorkouts().size() >= 2 &&
                        !UserPrefs.getInstance(appContext).isPremiumUser() &&
                        UserPrefs.getInstance(getApplicationContext()).getUserFrom().equals(ChannelConfig.googlePlayChannel)) {
                    PremiumGuideDialog dialog = new PremiumGuideDialog(MyWorkoutWeekActivity.this);
                    dialog.show();
                } else {
                    CreateWorkoutDialog dialog = new CreateWorkoutDialog(activity, new CreateWorkoutDialog.OnWorkoutCreatedListener() {
                        @Override
                        public void onCreated() {
                            refreshWorkouts();
                            // Hiding the tip comes after refreshWorkouts, so it overrides whatever
                            // visibility the reload set.
                            addTipLayout.setVisibility(View.GONE);
                        }
                    }, UserPrefs.getInstance(appContext).getWorkoutCount());
                    dialog.show();
                }

            }
        });
    }

    private void bindDayGroup() {
        dayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Uses the same button-to-day mapping as refreshWorkouts, but runs on every change
                // of the checked button.
                switch (checkedId) {
                    case R.id.radio_button_mon:
                        selectedWorkouts = WorkoutStore.loadFilteredWorkouts(1);
                        break;
                    case R.id.radio_button_tue:
                        selectedWorkouts = WorkoutStore.loadFilteredWorkouts(2);
                        break;
                    case R.id.radio_button_wed:
                        selectedWorkouts = WorkoutStore.loadFilteredWorkouts(3);
                        break;
                    case R.id.radio_button_thu:
                        selectedWorkouts = WorkoutStore.loadFilteredWorkouts(4);
                        break;
                    case R.id.radio_button_fri:
                        selectedWorkouts = WorkoutStore.loadFilteredWorkouts(5);
                        break;
                    case R.id.radio_button_sat:
                        selectedWorkouts = WorkoutStore.loadFilteredWorkouts(6);
                        break;
                    case R.id.radio_button_sun:
                        selectedWorkouts = WorkoutStore.loadFilteredWorkouts(0);
                        break;
                }
                adapter.notifyDataSetChanged();
                if (selectedWorkouts.size() > 1) {
                    addTipLayout.setVisibility(View.GONE);
                } else {
                    addTipLayout.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    private void selectTodayButton() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        calendar.setTime(date);
        // Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting one gives 0
        // for Sunday through 6 for Saturday; a Wednesday, for example, gives 4 - 1 = 3. Each of
        // the seven results has a case.
        switch (calendar.get(Calendar.DAY_OF_WEEK) - 1) {
            case 1:
                monButton.setChecked(true);
                // Only today's indicator gets the highlighted background; bindDayGroup does not
                // move it when another day is picked.
                monIndicator.setBackgroundResource(R.drawable.week_rounded_selected_bg);
                selectedWorkouts = WorkoutStore.loadFilteredWorkouts(1);
                break;
            case 2:
                tueButton.setChecked(true);
                tueIndicator.setBackgroundResource(R.drawable.week_rounded_selected_bg);
                selectedWorkouts = WorkoutStore.loadFilteredWorkouts(2);
                break;
            case 3:
                wedButton.setChecked(true);
                wedIndicator.setBackgroundResource(R.drawable.week_rounded_selected_bg);
                selectedWorkouts = WorkoutStore.loadFilteredWorkouts(3);
                break;
            case 4:
                thuButton.setChecked(true);
                thuIndicator.setBackgroundResource(R.drawable.week_rounded_selected_bg);
                selectedWorkouts = WorkoutStore.loadFilteredWorkouts(4);
                break;
            case 5:
                friButton.setChecked(true);
                friIndicator.setBackgroundResource(R.drawable.week_rounded_selected_bg);
                selectedWorkouts = WorkoutStore.loadFilteredWorkouts(5);
                break;
            case 6:
                satButton.setChecked(true);
                satIndicator.setBackgroundResource(R.drawable.week_rounded_selected_bg);
                selectedWorkouts = WorkoutStore.loadFilteredWorkouts(6);
                break;
            case 0:
                sunButton.setChecked(true);
                sunIndicator.setBackgroundResource(R.drawable.week_rounded_selected_bg);
                selectedWorkouts = WorkoutStore.loadFilteredWorkouts(0);
                break;
        }
    }

    private void initTitleBar() {
        View backImage = findViewById(R.id.title_bar_arrow);
        TextView titleTV = findViewById(R.id.title_bar_text);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow routes through onBackPressed, so it behaves like the system back
                // key.
                onBackPressed();
            }
        });
        titleTV.setText(getString(R.string.my_workout_title));
    }
}
