/*
 * Lists five body-part workout tiles and opens PartActivity for the tapped part. Two parallel
 * five-entry arrays drive the rows: imageResIds, held by the adapter, and partNames, built in each
 * holder from the adapter's context. Position i uses entry i of both. The item count comes from
 * imageResIds, and the click handler maps the same positions 0 to 4 onto ActionList parts, passing
 * each part's id and localized name.
 */
package slim.women.exercise.workout.discover;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.wlibrary.PartActivity;

public class LibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be set before any holder exists, since each holder's partNames initializer and click
     * handler read it.
     */
    private Context context;

    public LibraryAdapter(Context context) {
        this.context = context;
    }

    public class LibraryItemHolder extends RecyclerView.ViewHolder {

        private View background;
        private ImageView image;
        private TextView titleText;
        /**
         * Built in every holder's constructor from the outer adapter's context, so the names
         * follow that context's resources; the order must match imageResIds and the switch below.
         */
        private String[] partNames = {
                context.getString(R.string.library_abs),
                context.getString(R.string.library_glute),
                context.getString(R.string.library_arm),
                context.getString(R.string.library_leg),
                context.getString(R.string.library_chest)
        };

        public LibraryItemHolder(View itemView) {
            super(itemView);

            background = itemView.findViewById(R.id.discover_action_bg);
            image = itemView.findViewById(R.id.discover_action_image);
            titleText = itemView.findViewById(R.id.discover_action_title);
        }

        /**
         * Example: position 2 shows the library_arm image with the arm name, and a tap opens
         * PartActivity for ActionList.ARM.
         */
        public void bindItem(final int position) {
            image.setImageResource(imageResIds[position]);
            titleText.setText(partNames[position]);
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Only positions 0 to 4 have a case, so any other position builds no intent
                    // and starts nothing.
                    switch (position) {
                        case 0:
                            // Mode 0 goes with the part's id, and the name is resolved again from
                            // resources rather than taken from partNames.
                            intent = PartActivity.createIntent(context, 0, ActionList.ABS.getId(), context.getString(R.string.library_abs));
                            context.startActivity(intent);
                            break;
                        case 1:
                            intent = PartActivity.createIntent(context, 0, ActionList.GLUTE.getId(), context.getString(R.string.library_glute));
                            context.startActivity(intent);
                            break;
                        case 2:
                            intent = PartActivity.createIntent(context, 0, ActionList.ARM.getId(), context.getString(R.string.library_arm));
                            context.startActivity(intent);
                            break;
                        case 3:
                            intent = PartActivity.createIntent(context, 0, ActionList.LEG.getId(), context.getString(R.string.library_leg));
                            context.startActivity(intent);
                            break;
                        case 4:
                            intent = PartActivity.createIntent(context, 0, ActionList.CHEST.getId(), context.getString(R.string.library_chest));
                            context.startActivity(intent);
                            break;
                    }
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.discover_action_item, parent, false);
        return new LibraryItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LibraryItemHolder)holder).bindItem(position);
    }



    /**
     * This order is the row order, and getItemCount returns its length, so adding a tile also
     * needs an entry in partNames and a case in the click switch.
     */
    private int[] imageResIds = new int[]{
            R.drawable.library_abs,
            R.drawable.library_glute,
            R.drawable.library_arm,
            R.drawable.library_leg,
            R.drawable.library_chest,
    };

    @Override
    public int getItemCount() {
        return imageResIds.length;
    }

}
