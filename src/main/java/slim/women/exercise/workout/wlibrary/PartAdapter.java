/*
 * Lists the exercise library's body-part categories as RecyclerView rows and opens PartActivity
 * for the tapped category. Rows come from the given list of ActionDataStore.DayItem, and each
 * item's type picks the layout; only type 1 gets a PartViewHolder. On bind, the holder receives
 * its item, and bind() uses the item's id to set the title, icon and click target. These rows show
 * no action count and carry no workout id, so a tap passes only a category.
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

import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.bean.ActionDataStore;

public class PartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; the adapter reads the size and items from it on every layout pass.
     */
    private final List<ActionDataStore.DayItem> parts;

    public PartAdapter(List<ActionDataStore.DayItem> parts) {
        this.parts = parts;
    }

    @Override
    public int getItemCount() {
        return parts.size();
    }

    @Override
    public int getItemViewType(int position) {
        ActionDataStore.DayItem item = parts.get(position);
        // The item's own type decides the layout; any type other than 1 gets no holder from
        // onCreateViewHolder.
        return item.type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The part is stored before bind() because bind() and the click listeners read it from the
        // holder.
        if(holder instanceof PartViewHolder){
            PartViewHolder viewHolder = (PartViewHolder) holder;
            viewHolder.part = parts.get(position);
            viewHolder.bind();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the only type inflated, using the workout_library_item layout.
        if (viewType == 1){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_library_item,parent,false);
            return new PartViewHolder(view);
        }
        return null;
    }

    public class PartViewHolder extends RecyclerView.ViewHolder {

        /**
         * Assigned on each bind; only its id is used here.
         */
        public ActionDataStore.DayItem part;

        /**
         * Row context, used to look up category titles and to start PartActivity.
         */
        private Context context;

        public View rootView;
        public TextView titleView;
        public ImageView iconView;
        public ImageView unlockIconView;

        public PartViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            rootView = itemView;
            titleView = itemView.findViewById(R.id.workout_item_title);
            iconView = itemView.findViewById(R.id.workout_item_icon);
            unlockIconView = itemView.findViewById(R.id.library_item_unlock_icon);
        }

        public void bind(){
            // The arrow is set on every bind, so all rows show the same indicator.
            unlockIconView.setImageResource(R.drawable.right_arrow);
            // Ids 1 to 8 map to abs, glute, arm, leg, chest, waist, back and yoga. Each case sets
            // the localized title, the icon and a listener that calls PartActivity.createIntent
            // with 0, that category's ActionList id and the same title. Any other id changes
            // nothing, which leaves a recycled row with its earlier title, icon and listener.
            switch (part.id){
                case 1:{
                    titleView.setText(context.getString(R.string.library_abs));
                    iconView.setImageResource(R.drawable.library_abs);
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The intent is built only when tapped, using the holder's context.
                            // The title string goes along with the ActionList id, so PartActivity
                            // receives both the category and its display name.
                            Intent intent = PartActivity.createIntent(context, 0, ActionList.ABS.getId(), context.getString(R.string.library_abs));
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
                            Intent intent = PartActivity.createIntent(context, 0, ActionList.GLUTE.getId(), context.getString(R.string.library_glute));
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
                            Intent intent = PartActivity.createIntent(context, 0, ActionList.ARM.getId(), context.getString(R.string.library_arm));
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
                            Intent intent = PartActivity.createIntent(context, 0, ActionList.LEG.getId(), context.getString(R.string.library_leg));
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
                            Intent intent = PartActivity.createIntent(context, 0, ActionList.CHEST.getId(), context.getString(R.string.library_chest));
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
                            Intent intent = PartActivity.createIntent(context, 0, ActionList.WAIST.getId(), context.getString(R.string.library_waist));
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
                            Intent intent = PartActivity.createIntent(context, 0, ActionList.BACK.getId(), context.getString(R.string.library_back));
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
                            Intent intent = PartActivity.createIntent(context, 0, ActionList.YOGA.getId(), context.getString(R.string.library_yoga));
                            context.startActivity(intent);
                        }
                    });
                    break;
                }
            }

        }

    }
}
