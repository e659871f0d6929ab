/*
 * Shows six plank durations in a grid, with one selected. selectedIndex drives the highlight in
 * bind, and selectedSeconds holds the value that ChallengeActivity reads. A tap sets both from the
 * tapped position and calls notifyDataSetChanged, so every item is bound again and only the new
 * choice stays highlighted. Labels come from string resources through the stored context.
 */
package slim.women.exercise.workout.challenge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

public class TargetTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The context is used only by the holders to load their labels.
     */
    private Context context;

    /**
     * Index 1 matches the initial 120 seconds, which is targetSeconds[1].
     */
    public int selectedIndex = 1, selectedSeconds = 120;
    /**
     * These are 1, 2, 3, 4, 5 and 10 minutes in seconds, in the same order as the labels.
     */
    public int[] targetSeconds = {60, 120, 180, 240, 300, 600};

    public TargetTimeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TargetTimeViewHolder tHolder = (TargetTimeViewHolder) holder;
        tHolder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.challenge_target_item, parent, false);
        final TargetTimeViewHolder holder = new TargetTimeViewHolder(view);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because holders are recycled; a tap on a
                // detached holder returns NO_POSITION and is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedIndex = position;
                selectedSeconds = targetSeconds[selectedIndex];
                // The tapped item is highlighted at once, and the rebind that follows clears the
                // highlight on the other items.
                holder.background.setSelected(true);
                holder.text.setSelected(true);
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        // This must equal the length of targetSeconds and of labels.
        return 6;
    }

    public class TargetTimeViewHolder extends RecyclerView.ViewHolder {
        private View background;
        private TextView text;

        private String[] labels;

        {
            // This runs for each holder created, and the label order must match targetSeconds.
            labels = new String[]{context.getString(R.string.challenge_plank_target_1min), context.getString(R.string.challenge_plank_target_2min),
                    context.getString(R.string.challenge_plank_target_3min), context.getString(R.string.challenge_plank_target_4min),
                    context.getString(R.string.challenge_plank_target_5min), context.getString(R.string.challenge_plank_target_10min)};
        }

        public TargetTimeViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.challenge_target_bg);
            text = itemView.findViewById(R.id.challenge_target_text);
        }

        public void bind(int position) {
            text.setText(labels[position]);
            // Highlight is set explicitly in both branches, so a recycled holder never keeps a
            // stale highlight.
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
