/*
 * Lists the three challenges as cards followed by one footer, four items in all. The last position
 * gets view type 1 and the footer layout, and every other position binds a banner, title and
 * description from arrays indexed by position. Tapping a card opens ChallengeActivity with the
 * position as the challenge type. So the array order (0 plank, 1 squat, 2 push-up) must stay in
 * step with the types ChallengeActivity handles.
 */
package slim.women.exercise.workout.challenge;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

public class ChallengeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    public ChallengeAdapter(Context context) {
        this.context = context;
    }

    /**
     * With the fixed count of 4, only position 3 is the footer.
     */
    private boolean isFooterPosition(int position) {
        return position == getItemCount() - 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // bind is skipped for the footer, so its holder's view lookups are never used.
        if (!isFooterPosition(position)) {
            ChallengeViewHolder challengeHolder = (ChallengeViewHolder) holder;
            challengeHolder.bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view_ = LayoutInflater.from(parent.getContext()).inflate(R.layout.challenge_workout_item, parent, false);
            return new ChallengeViewHolder(view_);
        } else {
            View view_ = LayoutInflater.from(parent.getContext()).inflate(R.layout.challenge_item_footer, parent, false);
            // The footer is wrapped in the same holder class, only to satisfy the return type.
            return new ChallengeViewHolder(view_);
        }
    }

    @Override
    public int getItemCount() {
        // This is three challenges plus the footer, so it must stay one more than the length of
        // the arrays below.
        return 4;
    }

    public class ChallengeViewHolder extends RecyclerView.ViewHolder {
        private ImageView banner;
        private TextView title, description;
        private int[] bannerIds;
        private String[] titles, descriptions;

        {
            bannerIds = new int[]{R.drawable.challenge_plank_banner, R.drawable.challenge_squat_banner, R.drawable.challenge_pushup_banner};
            titles = new String[]{context.getString(R.string.challenge_plank), context.getString(R.string.challenge_squat), context.getString(R.string.challenge_pushup)};
            descriptions = new String[]{context.getString(R.string.challenge_plank_desc), context.getString(R.string.challenge_squat_desc), context.getString(R.string.challenge_pushup_desc)};
        }

        public ChallengeViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner_item);
            title = itemView.findViewById(R.id.challenge_workout_title);
            description = itemView.findViewById(R.id.challenge_workout_desc);
        }

        public void bind(final int position) {
            banner.setImageResource(bannerIds[position]);
            title.setText(titles[position]);
            description.setText(descriptions[position]);

            // The listener is set again on every bind, so a recycled holder opens the challenge
            // for its current position, which the final parameter captures.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = ChallengeActivity.createIntent(context, position);
                    context.startActivity(i);
                }
            });
        }
    }
}
