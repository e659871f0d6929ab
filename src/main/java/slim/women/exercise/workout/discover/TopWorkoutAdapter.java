/*
 * Shows three fixed top workouts (warm-up, yoga, office) and opens TopWorkoutActivity for the
 * tapped one. Each holder builds its own image, title and time arrays from the adapter's context
 * when it is created. bind indexes all three arrays by position, so the arrays, getItemCount and
 * the click switch must stay in the same order. The adapter's context has to be set before any
 * holder exists, because the holder's field initializers read it.
 */
package slim.women.exercise.workout.discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

public class TopWorkoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by holder field initializers and click handlers, so the constructor must receive a
     * non-null context.
     */
    private Context context;
    public TopWorkoutAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((TopWorkoutViewHolder)viewHolder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.discover_top_workout_item,parent,false);
        return new TopWorkoutViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Must match the length of the holder's three arrays; a larger count would index past
        // them.
        return 3;
    }

    public class TopWorkoutViewHolder extends RecyclerView.ViewHolder{

        private View bgView;
        private TextView titleView;
        private TextView timeView;
        /**
         * Index 0 is warm-up, 1 yoga, 2 office, in the same order as titles, times and the click
         * switch.
         */
        private int[] bgResIds={
                R.drawable.top_warmup, R.drawable.top_yoag, R.drawable.office
        };

        /**
         * Field initializers run as the holder is constructed, so the strings are resolved from
         * the outer context once per holder.
         */
        private String[] titles = {
                context.getString(R.string.discover_top_warmup_title),
                context.getString(R.string.discover_top_yoga_title),
                context.getString(R.string.discover_top_office_title)
        };

        private String[] times = {
                context.getString(R.string.discover_top_warmup_time),
                context.getString(R.string.discover_top_yoga_time),
                context.getString(R.string.discover_top_office_time)
        };

        public  TopWorkoutViewHolder(View view){
            super(view);
            bgView = view.findViewById(R.id.top_bg);
            titleView = view.findViewById(R.id.top_title);
            timeView = view.findViewById(R.id.top_time);
        }
        public void bind(final int position){
            bgView.setBackgroundResource(bgResIds[position]);
            titleView.setText(titles[position]);
            timeView.setText(times[position]);
            // Unlike the course list, the whole item view takes the click here.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position picks the ActionList entry; a position outside 0 to 2 matches
                    // no case and starts nothing. Example: position 1 opens TopWorkoutActivity
                    // with YOGA's id.
                    switch (position){
                        case 0:
                            context.startActivity(TopWorkoutActivity.createIntent(context,0, slim.women.exercise.workout.action.ActionList.WARMUP.getId()));
                            break;
                        case 1:
                            context.startActivity(TopWorkoutActivity.createIntent(context,0, slim.women.exercise.workout.action.ActionList.YOGA.getId()));
                            break;
                            case 2:
                                context.startActivity(TopWorkoutActivity.createIntent(context,0,slim.women.exercise.workout.action.ActionList.OFFICE.getId()));
                                break;

                    }

                }
            });
        }
    }
}
