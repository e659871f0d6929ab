/*
 * Shows the user's saved custom workouts in a RecyclerView, including an empty-state row, and
 * routes taps either to the workout's action list or to the action picker. The constructor drops
 * the first entry of the caller's list. The remaining entries supply both the rows and their view
 * types: 1 for a workout, 2 for the empty placeholder. bind() fills in the title, level icon,
 * action count and duration, and wires up the row and its menu button. The menu's edit and delete
 * dialogs report back through the WorkoutChangeListener given to the constructor, so the owner can
 * reload.
 */
package slim.women.exercise.workout.wlibrary;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

import java.util.List;

import slim.women.exercise.workout.WorkoutApplication;
import slim.women.exercise.workout.bean.WorkoutStore;
import slim.women.exercise.workout.db.dao.WorkoutActionDao;
import slim.women.exercise.workout.wlibrary.week.EditWorkoutDialog;
import slim.women.exercise.workout.wlibrary.week.DeleteWorkoutDialog;

public class MyWorkoutListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<WorkoutStore.StoredWorkout> items;
    /**
     * Receives onWorkoutEdited or onWorkoutDeleted after the popup menu's dialogs complete. It is
     * used without a null check.
     */
    private WorkoutChangeListener callback;

    public MyWorkoutListAdapter(List<WorkoutStore.StoredWorkout> items,WorkoutChangeListener callback) {
        // The adapter keeps the same list object, so the removal below also shortens the caller's
        // list. The list has to hold at least one entry, or remove(0) throws
        // IndexOutOfBoundsException.
        this.items = items;
        // removes the first entry from the given list
        items.remove(0);
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each stored workout carries its own type, which selects the layout in
        // onCreateViewHolder.
        WorkoutStore.StoredWorkout item = items.get(position);
        return item.type ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyWorkoutViewHolder){
            Log.d("snow", "my workout onBindViewHolder " + position);
            MyWorkoutViewHolder viewHolder = (MyWorkoutViewHolder)holder;
            viewHolder.workout = items.get(position);
            viewHolder.bind();
        }else if(holder instanceof EmptyViewHolder){
            EmptyViewHolder viewHolder = (EmptyViewHolder)holder;

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("snow", "my workout viewType "+viewType);
        // Type 2 inflates the empty placeholder and type 1 a workout row. These values have to
        // match the type stored on the items; any other type gets no holder.
        if (viewType == 2){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_my_item_empty,parent,false);
            return new EmptyViewHolder(view);
        }
        if (viewType == 1){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_workout_item_new,parent,false);
            return new MyWorkoutViewHolder(view);
        }
        return null;
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class MyWorkoutViewHolder extends RecyclerView.ViewHolder {

        public WorkoutStore.StoredWorkout workout;
        public Context context;
        public View rootView;
        public TextView titleView;
        public ImageView iconView;
        public TextView amountView;
        public TextView timeView;
        public View menuView;

        public MyWorkoutViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            rootView = itemView;
            titleView = itemView.findViewById(R.id.my_workout_title);
            iconView = itemView.findViewById(R.id.icon_custom);
            amountView = itemView.findViewById(R.id.my_workout_action_amount);
            timeView = itemView.findViewById(R.id.my_workout_time);
            menuView = itemView.findViewById(R.id.menu_my_workout);
        }

        public void bind(){
            titleView.setText(workout.workout.getTitle());
            // Level values 0 to 6 each map to a body-area icon. Any other level leaves the icon
            // the recycled view showed last.
            switch (workout.workout.getLevel()){
                case 0:
                    iconView.setImageResource(R.drawable.icon_custom_fullbody);
                    break;
                case 1:
                    iconView.setImageResource(R.drawable.icon_custom_abs);
                    break;
                case 2:
                    iconView.setImageResource(R.drawable.icon_custom_leg);
                    break;
                case 3:
                    iconView.setImageResource(R.drawable.icon_custom_arm);
                    break;
                case 4:
                    iconView.setImageResource(R.drawable.icon_custom_back);
                    break;
                case 5:
                    iconView.setImageResource(R.drawable.icon_custom_buttock);
                    break;
                case 6:
                    iconView.setImageResource(R.drawable.icon_custom_yoga);
                    break;
                default:
                    break;
            }
            amountView.setText(String.valueOf(workout.workout.getActionCount())+" "+WorkoutApplication.getAppContext().getString(R.string.my_workout_exercises_times));

            // getDuration is treated as milliseconds. For example, 125000 gives 125000/1000/60 = 2
            // minutes and 125000/1000%60 = 5 seconds, shown as "2 <mins> 5 <sec>".
            if (workout.workout != null){
                long hx = workout.workout.getDuration()/1000/60;
                long sex = workout.workout.getDuration()/1000%60;
                timeView.setText(hx +" "+WorkoutApplication.getAppContext().getString(R.string.my_workout_list_mins)+" "+sex+" "+WorkoutApplication.getAppContext().getString(R.string.my_workout_list_sec));
            }
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The query runs at tap time, so the choice reflects actions saved since the
                    // row was bound. If any actions exist, the workout's action list opens with
                    // true as the final flag; otherwise MyWorkoutSelectActivity opens for this
                    // workout id so actions can be picked.
                    List<ProgressCounter> workoutActions = WorkoutActionDao.queryByWorkout(workout.workout.getId());
                    if(workoutActions.size()>0) {
                        Intent intent = MyWorkoutActionListActivity.createIntent(context, workout.workout.getId(), 0, 0, null, true);
                        context.startActivity(intent);
                        workoutActions.clear();
                        Log.d("hhhhhh","MyWorkoutWeek: "+workout.workout.getIcon());
                        Log.d("hhhhhh","MyWorkoutType: "+workout.workout.getLevel());
                        Log.d("hhhhhh","MyWorkoutNote: "+workout.workout.getDescription());
                        Log.d("hhhhhh","MyWorkoutWeekAt0: "+workout.workout.getIcon().charAt(0));
                    }else{
                        Intent intent = MyWorkoutSelectActivity.createIntent(context, 0, workout.workout.getId());
                        context.startActivity(intent);
                    }
                }
            });

            menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fields are read from the bound workout at click time and handed to the
                    // popup, so the dialogs work on this workout's id and current values.
                    showPopupMenu(context,rootView,workout.workout.getId(),workout.workout.getTitle(),workout.workout.getIcon(),workout.workout.getLevel(),workout.workout.getDescription());
                }
            });
        }

    }

    /**
     * Implemented by the list's owner so it can refresh after a workout is edited or deleted
     * through the row menu.
     */
    public interface WorkoutChangeListener{
        void onWorkoutDeleted();
        void onWorkoutEdited();
    }

    /**
     * The menu is anchored to the whole row rather than to the menu button, and aligned to its end
     * edge. Edit opens EditWorkoutDialog with the passed title, icon, level, note and id. Delete
     * opens DeleteWorkoutDialog for the id. Each dialog notifies the adapter's callback from its
     * own listener.
     */
    private void showPopupMenu(Context context,View v,int id,String title,String icon,int level,String note){
        PopupMenu popupMenu = new PopupMenu(context,v);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu,popupMenu.getMenu());
        popupMenu.setGravity(Gravity.END);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.menu_edit:{
                        EditWorkoutDialog dialog = new EditWorkoutDialog(
                                context, title, icon, level, note, id, new EditWorkoutDialog.OnSavedListener() {
                            @Override
                            public void onSaved() {
                                callback.onWorkoutEdited();
                            }
                        });
                        dialog.show();
                        break;
                    }
                    case R.id.menu_delete:{
                        DeleteWorkoutDialog dialog = new DeleteWorkoutDialog(context, id, new DeleteWorkoutDialog.OnDeleteListener() {
                            @Override
                            public void onDeleted() {
                                callback.onWorkoutDeleted();
                            }
                        });
                        dialog.show();
                        break;
                    }
                }
                return false;
            }
        });
        popupMenu.show();
    }

}
