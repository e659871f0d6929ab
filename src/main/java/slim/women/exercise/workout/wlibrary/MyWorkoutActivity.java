/*
 * Lists the user's stored custom workouts and lets the user create new ones. Workouts come from
 * WorkoutStore. The adapter's delete and edit callbacks, the create dialog and each onResume all
 * call refreshList, which reloads the store and redraws the list. Creating a workout is allowed
 * when none exists yet, for premium users, or when the user's recorded channel is not the Google
 * Play channel; otherwise the premium dialog opens.
 */
package slim.women.exercise.workout.wlibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

import java.util.List;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.base.ChannelConfig;
import slim.women.exercise.workout.base.UserPrefs;
import slim.women.exercise.workout.dialog.CreateWorkoutDialog;
import slim.women.exercise.workout.dialog.PremiumGuideDialog;
import slim.women.exercise.workout.bean.WorkoutStore;

public class MyWorkoutActivity extends BaseActivity {

    private Context appContext;

    private RecyclerView recyclerView;
    private MyWorkoutListAdapter adapter;
    private LinearLayout tipLayout;
    private TextView addButton;
    private List<WorkoutStore.StoredWorkout> workouts;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_workout);

        // setStatusBarColor exists only from API 21, which is why the version check is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_status_purple));
        }

        initTitleBar();

        // The application context backs the layout manager and the preference lookups below.
        appContext = getApplication();
        recyclerView = findViewById(R.id.my_workout_list);
        tipLayout = findViewById(R.id.add_workout_tip);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(appContext);
        recyclerView.setLayoutManager(mLayoutManager);

        workouts = WorkoutStore.loadWorkouts();
        // Deleting or editing a workout reloads the store and redraws the list.
        adapter = new MyWorkoutListAdapter(workouts, new MyWorkoutListAdapter.WorkoutChangeListener() {
            @Override
            public void onWorkoutDeleted() {
                refreshList();
            }

            @Override
            public void onWorkoutEdited() {
                refreshList();
            }
        });
        recyclerView.setAdapter(adapter);

        initAddButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    private void refreshList() {
        // The return value is ignored. The adapter is refreshed, and the size check reads the
        // static WorkoutStore.mainList.
        WorkoutStore.loadWorkouts();
        adapter.notifyDataSetChanged();
        // The add tip is hidden once a workout exists, and this method never shows it again.
        if (WorkoutStore.mainList.size() > 0) {
            tipLayout.setVisibility(View.GONE);
        }
    }

    private void initAddButton() {
        final Activity activity = this;
        addButton = findViewById(R.id.my_workout_add_btn);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // For example, a non-premium Google Play user with one saved workout gets the
                // premium dialog, while the same user with none may create a first workout.
                if (WorkoutStore.mainList.size() == 0 ||
                        UserPrefs.getInstance(appContext).isPremiumUser() ||
                        !UserPrefs.getInstance(getApplicationContext()).getUserFrom().equals(ChannelConfig.googlePlayChannel)) {
                    // The dialog receives the workout count from user preferences and refreshes
                    // the list once a workout is created.
                    new CreateWorkoutDialog(activity, new CreateWorkoutDialog.OnWorkoutCreatedListener() {
                        @Override
                        public void onCreated() {
                            refreshList();
                        }
                    }, UserPrefs.getInstance(appContext).getWorkoutCount()).show();
                } else {
                    new PremiumGuideDialog(MyWorkoutActivity.this).show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initTitleBar() {
        View backArrow = findViewById(R.id.title_bar_arrow);
        TextView titleText = findViewById(R.id.title_bar_text);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleText.setText(getString(R.string.my_workout_title));
    }
}
