/*
 * Supplies a fixed grid of 30 day cells, each labelled with common_day and a 1-based number, and
 * reports taps to an OnDayClickListener. Each view holder registers itself as its row's click
 * listener and forwards the 0-based adapter position.
 */
package slim.women.exercise.workout.meal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

import java.util.ArrayList;

public class DietAdapter extends RecyclerView.Adapter<DietAdapter.DietViewHolder> {
    private Context context;
    private OnDayClickListener listener;

    public interface OnDayClickListener {
        /**
         * Receives the 0-based position of the tapped cell, so cell 0 (labelled day 1) reports 0.
         */
        void onDayClick(int day);
    }

    public DietAdapter(Context context, ArrayList<Integer> arrayList) {
        this.context = context;
    }

    public void setListener(OnDayClickListener onDayClickListener) {
        this.listener = onDayClickListener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Always 30 rows, the same count as the day rows DietDatabase creates.
        return 30;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public DietViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DietViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_item_diet, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(DietViewHolder viewHolder, int position) {
        // Position 0 is shown as day 1 and position 29 as day 30.
        viewHolder.dayText.setText(this.context.getString(R.string.common_day, String.valueOf(position+1)));
    }

    public class DietViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView dayText;


        public DietViewHolder(View view) {
            super(view);
            this.dayText = view.findViewById(R.id.tv_diet_list_row_count);
            view.setOnClickListener(this);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // Taps are ignored until setListener has been called.
            if (DietAdapter.this.listener != null) {
                DietAdapter.this.listener.onDayClick(getAdapterPosition());
            }
        }
    }
}
