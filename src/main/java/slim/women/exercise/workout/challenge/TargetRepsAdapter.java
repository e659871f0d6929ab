/*
 * Shows six repetition targets in a grid, with one of them selected. selectedIndex drives the
 * highlight in bind, and selectedReps holds the value that ChallengeActivity reads. A tap updates
 * both, marks the tapped item, and calls notifyDataSetChanged, so every item is bound again and
 * the old highlight is cleared.
 */
package slim.women.exercise.workout.challenge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

public class TargetRepsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Index 1 matches the initial selectedReps of 20, which is repsOptions[1]; keep the two in
     * step.
     */
    private int selectedIndex = 1;

    public int selectedReps = 20;
    /**
     * repsOptions, the holder labels and getItemCount must all have six entries in the same order.
     */
    public int[] repsOptions = {15, 20, 30, 40, 50, 60};

    public TargetRepsAdapter(Context context) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TargetRepsViewHolder tHolder = (TargetRepsViewHolder) holder;
        tHolder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.challenge_target_item, parent, false);
        final TargetRepsViewHolder holder = new TargetRepsViewHolder(view);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at click time, not captured at creation, because
                // holders are reused for different positions.
                int position = holder.getAdapterPosition();
                // NO_POSITION means the holder is not currently tied to an item, so the tap is
                // ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedIndex = position;
                selectedReps = repsOptions[selectedIndex];
                // The tapped item is marked at once; the full rebind that follows clears the other
                // items and confirms this one.
                holder.background.setSelected(true);
                holder.text.setSelected(true);
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return 6;
    }

    public class TargetRepsViewHolder extends RecyclerView.ViewHolder {
        private View background;
        private TextView text;

        /**
         * The label text mirrors repsOptions position for position.
         */
        private String[] labels = {"15", "20", "30", "40", "50", "60",};

        public TargetRepsViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.challenge_target_bg);
            text = itemView.findViewById(R.id.challenge_target_text);
        }

        public void bind(int position) {
            text.setText(labels[position]);
            if (position == selectedIndex) {
                background.setSelected(true);
                text.setSelected(true);
            } else {
                background.setSelected(false);
                text.setSelected(false);
            }
        }
    }
}
