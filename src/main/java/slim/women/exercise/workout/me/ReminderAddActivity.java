/*
 * Screen for adding a reminder. The list itself is built by AddReminderListView on the page's
 * RecyclerView. The activity registers on the default EventBus in onCreate and closes itself when
 * any ReminderHolder event is delivered. onDestroy unregisters from the bus and detaches the list
 * adapter. start() launches the screen from any Context.
 */
package slim.women.exercise.workout.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.reminder.settings.AddReminderListView;
import slim.women.exercise.workout.reminder.settings.ReminderHolder;

public class ReminderAddActivity extends BaseActivity {

    /**
     * Assigned in initViews during onCreate; onDestroy calls detachActivity on it, so it must
     * exist by then.
     */
    private AddReminderListView adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set, and unregistered in onDestroy; the event handler
        // just finishes the activity on the main thread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_reminder_add);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        adapter.detachActivity();
    }

    private void initViews(){
        View titleBar = findViewById(R.id.reminder_add_page_title_bar);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.color_status_purple));
        }

        initTitleBar();

        RecyclerView recyclerView = findViewById(R.id.reminder_add_page_recycler_view);
        // Given both this activity and the RecyclerView; this class keeps the reference only to
        // detach it in onDestroy.
        adapter = new AddReminderListView(this, recyclerView);
    }

    private void initTitleBar() {
        View arrow = findViewById(R.id.title_bar_arrow);
        TextView title = findViewById(R.id.title_bar_text);

        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        title.setText(getString(R.string.reminder_add_title));
    }

    //eventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReminderHolder reminderHolder){finish();}

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity context,
     * such as the application context that ReminderSettingActivityV2 passes in.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, ReminderAddActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
