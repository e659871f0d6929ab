/*
 * Lists the eight body-part workout categories as RecyclerView rows and opens a workout's action
 * list when one is tapped. The adapter holds the list it was given and creates a LibraryViewHolder
 * for view type 1. On each bind it hands the holder the item at that position before calling
 * bind(). bind() sets the action-count label from the item's workout. Then, keyed by the item's
 * id, it picks a title string, an icon and the ActionList category passed to
 * MyWorkoutActionListActivity. Because holders are recycled, each value bind() shows has to be set
 * again on every call.
 */
package slim.women.exercise.workout.wlibrary;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

import java.util.List;

import slim.women.exercise.workout.WorkoutApplication;
import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.bean.WorkoutData;

public class LibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so getItemCount and every bind read the caller's list as it stands at
     * that moment.
     */
    private final List<WorkoutData.WorkoutItem> items;

    public LibraryAdapter(List<WorkoutData.WorkoutItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        WorkoutData.WorkoutItem item = items.get(position);
        return WorkoutData.WorkoutItem.type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only LibraryViewHolder rows are bound. The item is stored on the holder first because
        // bind() and the click listeners read it from there.
        if(holder instanceof LibraryViewHolder){
            LibraryViewHolder viewHolder = (LibraryViewHolder) holder;
            viewHolder.item = items.get(position);
            viewHolder.bind();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 1 gets an inflated my_workout_list_item row, so this value has to match
        // what getItemViewType reports.
        if (viewType == 1){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_workout_list_item,parent,false);
            return new LibraryViewHolder(view);
        }
        return null;
    }

    public class LibraryViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set by onBindViewHolder before bind(). The click listeners read this field when tapped,
         * so they use whichever item is currently bound to the holder.
         */
        public WorkoutData.WorkoutItem item;
        /**
         * Context of the inflated row, used to look up title strings and to start the activity
         * from a click.
         */
        private Context context;
        public View rootView;
        public TextView titleView;
        public ImageView iconView;
        public ImageView unlockIconView;
        public TextView selectorView;

        public LibraryViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            rootView = itemView;
            titleView = itemView.findViewById(R.id.workout_item_title);
            iconView = itemView.findViewById(R.id.workout_item_icon);
            unlockIconView = itemView.findViewById(R.id.library_item_unlock_icon);
            selectorView = itemView.findViewById(R.id.workout_item_selector);
        }

        public void bind(){
            // Every row shows the same right-arrow indicator whatever its id.
            unlockIconView.setImageResource(R.drawable.right_arrow);
            // The count label shows only when the workout has at least one action. For example, 5
            // gives "5 " followed by the my_workout_action_amount string. The else branch hides it
            // again because a recycled holder may still show a previous row's count.
            if (item.workout.getActionCount() > 0) {
                selectorView.setText(item.workout.getActionCount() + " " + WorkoutApplication.getAppContext().getResources().getString(R.string.my_workout_action_amount));
                selectorView.setVisibility(View.VISIBLE);
            } else {
                selectorView.setVisibility(View.GONE);
            }
            // The item id picks one of eight categories. Each case sets the title, the icon and a
            // click listener that opens MyWorkoutActionListActivity for this workout's id, with
            // the matching ActionList id and the same title string. An id outside 1 to 8 sets none
            // of these, so a recycled row keeps whatever its last bind gave it.
            switch (item.id){
                case 1:{
                    titleView.setText(context.getString(R.string.library_abs));
                    iconView.setImageResource(R.drawable.library_abs);
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // After the context, the arguments are the bound workout's id, 0, the
                            // ABS category id, the title text and false. The other cases differ
                            // only in the category and the title.
                            Intent intent = MyWorkoutActionListActivity.createIntent(context, item.workout.getId(), 0, ActionList.ABS.getId(), context.getString(R.string.library_abs), false);
                            context.startActivity(intent);
                        }
                    });
                    break;
                }
                case 2:{
                    titleView.setText(context.getString(R.string.library_glute));
                    iconView.setImageResource(R.drawable.library_glute);
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = MyWorkoutActionListActivity.createIntent(context, item.workout.getId(), 0, ActionList.GLUTE.getId(), context.getString(R.string.library_glute), false);
                            context.startActivity(intent);
                        }
                    });
                    break;
                }
                case 3:{
                    titleView.setText(context.getString(R.string.library_arm));
                    iconView.setImageResource(R.drawable.library_arm);
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = MyWorkoutActionListActivity.createIntent(context, item.workout.getId(), 0, ActionList.ARM.getId(), context.getString(R.string.library_arm), false);
                            context.startActivity(intent);
                        }
                    });
                    break;
                }
                case 4:{
                    titleView.setText(context.getString(R.string.library_leg));
                    iconView.setImageResource(R.drawable.library_leg);
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = MyWorkoutActionListActivity.createIntent(context, item.workout.getId(), 0, ActionList.LEG.getId(), context.getString(R.string.library_leg), false);
                            context.startActivity(intent);
                        }
                    });
                    break;
                }
                case 5:{
                    titleView.setText(context.getString(R.string.library_chest));
                    iconView.setImageResource(R.drawable.library_chest);
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = MyWorkoutActionListActivity.createIntent(context, item.workout.getId(), 0, ActionList.CHEST.getId(), context.getString(R.string.library_chest), false);
                            context.startActivity(intent);
                        }
                    });
                    break;
                }
                case 6:{
                    titleView.setText(context.getString(R.string.library_waist));
                    iconView.setImageResource(R.drawable.library_waist);
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = MyWorkoutActionListActivity.createIntent(context, item.workout.getId(), 0, ActionList.WAIST.getId(), context.getString(R.string.library_waist), false);
                            context.startActivity(intent);
                        }
                    });
                    break;
                }
                case 7:{
                    titleView.setText(context.getString(R.string.library_back));
                    iconView.setImageResource(R.drawable.library_back);
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = MyWorkoutActionListActivity.createIntent(context, item.workout.getId(), 0, ActionList.BACK.getId(), context.getString(R.string.library_back), false);
                            context.startActivity(intent);
                        }
                    });
                    break;
                }
                case 8:{
                    titleView.setText(context.getString(R.string.library_yoga));
                    iconView.setImageResource(R.drawable.library_yoga);
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = MyWorkoutActionListActivity.createIntent(context, item.workout.getId(), 0, ActionList.YOGA.getId(), context.getString(R.string.library_yoga), false);
                            context.startActivity(intent);
                        }
                    });
                    break;
                }
            }

        }

    }
}
