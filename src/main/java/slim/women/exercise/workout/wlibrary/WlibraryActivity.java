/*
 * Shows the action library as a list. onCreate sets up the title bar, loads ActionDataStore and
 * hands its shared items list to a PartAdapter. onResume reloads the store and tells the adapter
 * to rebind, so the list reflects data changed while the screen was in the background. The
 * title-bar arrow simply goes back.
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.bean.ActionDataStore;

public class WlibraryActivity extends BaseActivity {


    private PartAdapter adapter;


    /**
     * Adds NEW_TASK only when the caller is not an Activity, because starting an activity from
     * another context needs a task.
     */
    public static Intent createIntent(Context context, int entry) {
        Intent intent = new Intent(context, WlibraryActivity.class);
        intent.putExtra("entry", entry);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Reloads the shared store and rebinds every row. It relies on the adapter having been created
     * in onCreate, which runs before onResume.
     */
    private void refreshList() {
        ActionDataStore.load();
        adapter.notifyDataSetChanged();
    }

    private void setupTitleBar() {
        View arrowButton = findViewById(R.id.title_bar_arrow);
        TextView titleText = findViewById(R.id.title_bar_text);
        arrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleText.setText(getString(R.string.library_title));

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_library);
        // setStatusBarColor is only available from API 21 (Lollipop), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.color_status_purple));
        }


        setupTitleBar();

        Application app = getApplication();
        RecyclerView rv = findViewById(R.id.library_list);


        LinearLayoutManager lm = new LinearLayoutManager(app);
        rv.setLayoutManager(lm);

        // The store is loaded before the adapter is built because the adapter receives
        // ActionDataStore.items directly.
        ActionDataStore.load(

               );
        adapter = new PartAdapter(ActionDataStore.items);
        rv.setAdapter(adapter);


    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the store is loaded twice when the screen
        // first appears.
        refreshList();
    }

}
