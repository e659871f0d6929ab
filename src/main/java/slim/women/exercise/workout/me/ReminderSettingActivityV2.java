/*
 * Lists the reminders through a ReminderSettingController bound to the page's RecyclerView.
 * onCreate registers on EventBus, writes the preset schedules through a ReminderStore when a flag
 * in the reminder preferences is unset, then builds the views and the controller. Each
 * ReminderHolder event is passed to the controller as a changed reminder. The add button opens
 * ReminderAddActivity, which finishes on the same event type. onDestroy detaches the controller
 * and unregisters from the bus.
 */
package slim.women.exercise.workout.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.db.PreferenceProvider;
import slim.women.exercise.workout.reminder.settings.ReminderHolder;
import slim.women.exercise.workout.reminder.settings.ReminderSchedule;
import slim.women.exercise.workout.reminder.settings.ReminderSettingController;
import slim.women.exercise.workout.reminder.settings.ReminderStore;

/**
 * Reminder list screen. Preset drink-water schedules are registered on the first open, and the list
 * updates when a ReminderHolder event arrives.
 */
public class ReminderSettingActivityV2 extends BaseActivity {

    private ViewGroup adContainer;
    private View addButton;

    /**
     * Created in initViews and used by the event handler and onDestroy, so both rely on onCreate
     * having completed.
     */
    private ReminderSettingController listPresenter;
    /**
     * Used only in onCreate, to save the presets.
     */
    private ReminderStore listBinder;

    private void initViews(){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.color_status_purple));
        }

        initTitleBar();
        RecyclerView recyclerView = findViewById(R.id.reminder_recycler_view);
        adContainer = findViewById(R.id.reminder_ad_container);
        // The ad container is always hidden on this screen.
        adContainer.setVisibility(View.GONE);

        addButton = findViewById(R.id.reminder_add_btn);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from the application context, so ReminderAddActivity.start adds
                // FLAG_ACTIVITY_NEW_TASK.
                ReminderAddActivity.start(getApplicationContext());
            }
        });

        listPresenter = new ReminderSettingController(this, recyclerView);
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

        title.setText(getString(R.string.nav_reminder));
    }

    public static void start(Context context){
        Intent intent = new Intent(context, ReminderSettingActivityV2.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * INVISIBLE keeps the button's layout space, unlike GONE, which is used for the ad container.
     */
    public void hideAddButton(){
        addButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views exist; it stays registered until onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_reminder_setting_v2);

        // registers the preset reminder schedules shown on this page
        listBinder = new ReminderStore();
        // The presets are configured and saved on the first open only, so later opens keep what
        // the user set. drinkWater is marked disabled before it is saved.
        SharedPreferences prefs = PreferenceProvider.getReminderPrefs();
        if (!prefs.getBoolean("presets_saved", false)) {
            // All six presets get display page 2; only drinkWater also has its enabled flag
            // changed before the saves.
            ReminderSchedule.drinkWater.setDisplayPage(2);
            ReminderSchedule.drinkWater.setEnabled(false);
            ReminderSchedule.drinkWaterSlot9.setDisplayPage(2);
            ReminderSchedule.drinkWaterSlot10.setDisplayPage(2);
            ReminderSchedule.drinkWaterSlot11.setDisplayPage(2);
            ReminderSchedule.drinkWaterSlot12.setDisplayPage(2);
            ReminderSchedule.drinkWaterSlot0.setDisplayPage(2);
            listBinder.saveSchedule(ReminderSchedule.drinkWater);
            listBinder.saveSchedule(ReminderSchedule.drinkWaterSlot9);
            listBinder.saveSchedule(ReminderSchedule.drinkWaterSlot10);
            listBinder.saveSchedule(ReminderSchedule.drinkWaterSlot11);
            listBinder.saveSchedule(ReminderSchedule.drinkWaterSlot12);
            listBinder.saveSchedule(ReminderSchedule.drinkWaterSlot0);
            // The flag is written only after all six saves have been issued, so a later open skips
            // this whole block.
            prefs.edit().putBoolean("presets_saved", true).apply();
        }

        // Runs after the preset block, so the controller is created only once any first-open
        // presets have been saved.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is detached first, then the activity unregisters from the bus, so no
        // further events reach it.
        listPresenter.detachActivity();
        EventBus.getDefault().unregister(this);
    }

    //eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReminderHolder reminderHolder){
        // Delivered on the main thread. Only the reminder carried by the event is passed on, and
        // the controller decides how the list changes.
        listPresenter.onReminderChanged(reminderHolder.getReminder());
    }
}
