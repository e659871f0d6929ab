/*
 * Shows the library entries of one workout in a list. The workout id comes from the launch intent
 * and is passed to WorkoutData.loadLibrary, which fills the shared WorkoutData.items list that the
 * LibraryAdapter is built on. onCreate reads the id, loads the data and attaches the adapter, and
 * onResume reloads the data and rebinds the rows. The title-bar button closes this screen and then
 * starts either the action list editor or a fresh copy of this screen.
 */
package slim.women.exercise.workout.wlibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.log.Logger;
import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.bean.WorkoutData;

public class MyWorkoutSelectActivity extends BaseActivity {
    /**
     * Points at the most recently created screen. onCreate finishes the previous screen through
     * it, and onDestroy clears it only while it still points here, so an older screen being
     * destroyed late cannot wipe a newer screen's reference.
     */
    private static MyWorkoutSelectActivity instance;


    private LibraryAdapter adapter;
    private RelativeLayout dayBtnContainer;
    /**
     * Starts false in every new instance. The icon chosen in setupTitleBar is therefore the save
     * icon, and the first click flips this to true and opens the editor.
     */
    private boolean editing = false;
    private int workoutId;
    private ImageView saveButton;


    /**
     * Reads the "workout_id" extra and falls back to 1 when it is missing. It must run before
     * loadLibrary in onCreate, which uses this id.
     */
    private void readWorkoutId() {
        workoutId = getIntent().getIntExtra("workout_id", 1);

      Logger.log("river","workoutId =  "+workoutId);
    }
    /**
     * NEW_TASK is added only for a non-Activity context, such as the application context the
     * title-bar handler starts screens from.
     */
    public static Intent createIntent(Context context, int entry,  int workoutId) {
        Intent intent = new Intent(context, slim.women.exercise.workout.wlibrary.MyWorkoutSelectActivity.class);
        intent.putExtra("entry", entry);
        intent.putExtra("workout_id", workoutId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Reloads the library for the current workoutId and asks the adapter to rebind every row, so
     * each return to the screen shows current data.
     */
    private void refreshList() {
        WorkoutData.loadLibrary(workoutId);
        adapter.notifyDataSetChanged();
    }

    private void setupTitleBar() {
        View arrowButton = findViewById(R.id.title_bar_arrow);
        TextView titleText = findViewById(R.id.title_bar_text);
        saveButton = findViewById(R.id.title_bar_save);
        arrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleText.setText(getString(R.string.my_workout_list_select));

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editing= !editing;
                // This screen is finished before the next one is started, and both targets are
                // started from the application context, which is why their intents carry NEW_TASK.
                MyWorkoutSelectActivity.this.finish();
                if(editing){//编辑
                    Intent intent = MyWorkoutActionListActivity.createIntent(getApplicationContext(), workoutId,0,0,null,true);
                    getApplicationContext().startActivity(intent);
                }else {
                    Intent intent = MyWorkoutSelectActivity.createIntent(getApplicationContext(), 0,workoutId);
                    getApplicationContext().startActivity(intent);
                }
            }
        });
        // When called from onCreate, editing still holds its initial false, so this branch picks
        // the save icon.
        if(editing){
            saveButton.setImageResource(R.drawable.my_workout_eidt);
        }else{
            saveButton.setImageResource(R.drawable.my_workout_save);
        }
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_workout_list);
        // setStatusBarColor exists only from API 21 (Lollipop), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.color_status_purple));
        }
        // Only one instance of this screen is kept open
        if (instance != null) {
            instance.finish();
        }
        instance = this;
        setupTitleBar();
        // Runs after setupTitleBar, but the click handlers read workoutId only when clicked, so
        // the id is set by then.
        readWorkoutId();

        Application app = getApplication();
        RecyclerView rv = findViewById(R.id.library_list);

        LinearLayoutManager lm = new LinearLayoutManager(app);
        rv.setLayoutManager(lm);
        // The data is loaded before the adapter is created because the adapter is handed
        // WorkoutData.items directly.
        WorkoutData.loadLibrary(workoutId);
        adapter = new LibraryAdapter(WorkoutData.items);
        rv.setAdapter(adapter);

        dayBtnContainer = findViewById(R.id.day_btn_container);
        dayBtnContainer.setVisibility(View.GONE);

    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the library is loaded twice when the screen
        // first appears.
        refreshList();
    }

}
