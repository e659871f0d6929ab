/*
 * Shows, in a vertical RecyclerView, the reminders whose stored schedule has a displayPage other
 * than 1. Each row has the reminder's icon, its title and a button that opens a ReminderDialog for
 * that reminder. The constructor loads the list from ReminderStore once and then attaches an
 * adapter that reads that same list, so the rows reflect the store only as it was at construction.
 */
package slim.women.exercise.workout.reminder.settings;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

import java.util.List;

import slim.women.exercise.workout.dialog.ReminderDialog;

public class AddReminderListView {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Filled once by loadReminders; the adapter indexes into it by position and never reloads it.
     */
    private List<Reminder> reminders;
    private ReminderStore store;

    public AddReminderListView(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;

        // Must run before setUpRecyclerView, because the adapter installed there reads reminders
        // for its item count.
        loadReminders();
        setUpRecyclerView(recyclerView);
    }

    private void setUpRecyclerView(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        // Kept in a field because onCreateViewHolder inflates every row with it.
        inflater = LayoutInflater.from(context);
        AddReminderAdapter adapter = new AddReminderAdapter();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void loadReminders() {
        store = new ReminderStore();
        // Picks the reminders whose schedule displayPage is anything but 1, in registry order.
        reminders = store.getDisabledReminders();
    }

    private void showReminderDialog(Reminder reminder) {
        ReminderDialog reminderDialog = new ReminderDialog(activity, reminder);
        reminderDialog.show();
    }

    /**
     * Clears the activity that showReminderDialog hands to each new dialog.
     */
    public void detachActivity() {
        activity = null;
    }

    private class AddReminderViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView title;
        private final View switchButton;

        public AddReminderViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.reminder_add_item_icon);
            title = itemView.findViewById(R.id.reminder_add_item_title);
            switchButton = itemView.findViewById(R.id.reminder_add_item_add_btn);
        }

        public void bind(Reminder reminder) {
            ReminderSchedule schedule = reminder.getSchedule();

            icon.setImageResource(reminder.getIconRes());
            title.setText(reminder.getTitleRes());
            // The button's selected state mirrors the schedule's enabled flag; clicking it leaves
            // that flag alone and opens the dialog instead.
            switchButton.setSelected(schedule.isEnabled());
            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showReminderDialog(reminder);
                }
            });
        }
    }

    private class AddReminderAdapter extends RecyclerView.Adapter<AddReminderViewHolder> {

        @Override
        public void onBindViewHolder(AddReminderViewHolder holder, int position) {
            Reminder reminder = reminders.get(position);
            holder.bind(reminder);
        }

        @Override
        public AddReminderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.reminder_add_item, parent, false);
            return new AddReminderViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return reminders.size();
        }
    }
}
