/*
 * Backs the horizontal day strip with a list of DayItem objects, one per calendar day. Each item
 * is bound to a cell that shows the day number and the short weekday name. The constructor fills
 * the list through populate with `days` items, starting `offset` days before now. Selection lives
 * in each DayItem and is only read while binding. Clicks are passed with their position to the
 * OnItemClickListener, which decides what becomes selected.
 */
package slim.women.exercise.workout.datepicker;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

import java.util.ArrayList;

public class DayAdapter extends RecyclerView.Adapter<DayAdapter.DayViewHolder> {
    private ArrayList<DayItem> days = new ArrayList<>();
    private int itemWidth;
    private final int defaultBackgroundColor;
    private final int selectedTextColor;
    private final int defaultTextColor;
    private final int todayTextColor;
    private final OnItemClickListener clickListener;
    private final int weekDayTextColor;

    /**
     * Colors are remapped: the accent color becomes the selected day's text color, dayTextColor
     * colors today, and selectedDayTextColor colors every other day.
     */
    public DayAdapter(int itemWidth, OnItemClickListener clickListener, Context context, int days, int offset, int backgroundColor, int selectedColor, int accentColor,
                      int dayTextColor, int dayBackgroundColor, int weekDayTextColor, int selectedDayTextColor) {
        this.itemWidth = itemWidth;
        this.clickListener = clickListener;
        // The list begins at new org.joda.time.DateTime().minusDays(offset).getMillis().
        populate(days, new org.joda.time.DateTime().minusDays(offset).getMillis(), false);
        defaultBackgroundColor = backgroundColor;
        selectedTextColor = accentColor;
        todayTextColor = dayTextColor;
        this.weekDayTextColor = weekDayTextColor;
        defaultTextColor = selectedDayTextColor;
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    /**
     * Days are appended unless reset is true. They advance by calendar days, so item 3 is three
     * days after startMillis.
     */
    public void populate(int count, long startMillis, boolean reset) {
        if (reset) {
            days.clear();
        }
        // Each item is rebuilt from startMillis, so every item keeps the time of day of
        // startMillis. No observer is notified, so a caller changing the list of an attached
        // adapter must notify it.
        for (int i = 0; i < count; i++) {
            org.joda.time.DateTime next = new org.joda.time.DateTime(startMillis).plusDays(i);
            days.add(new DayItem(next));
        }
    }

    public DayItem getItem(int position) {
        return days.get(position);
    }

    /**
     * With 120 days, positions 117 to 119 bind as disabled.
     */
    @Override
    public void onBindViewHolder( DayViewHolder holder, int position ) {
        // the last three days cannot be picked
        holder.bind(getItem(position), position >= (getItemCount() - 3));
    }

    @Override
    public DayViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        return new DayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.datepicker_day_item, parent, false));
    }

    public class DayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView dayText;
        TextView weekDayText;

        public DayViewHolder(View itemView) {
            super(itemView);

            dayText = itemView.findViewById(R.id.tvDay);
            // Each day number is forced to itemWidth, so seven cells span the strip.
            dayText.setWidth(itemWidth);
            weekDayText = itemView.findViewById(R.id.tvWeekDay);
            itemView.setOnClickListener(this);
        }


        public void bind(DayItem item, boolean disabled) {
            dayText.setText(item.getDayText());
            weekDayText.setText(item.getWeekDayName());

            weekDayText.setTextColor(weekDayTextColor);
            // A selected day takes the selected look even when it is today.
            if (item.isSelected()) {
                dayText.setBackgroundResource(R.drawable.datepicker_day_selected);
                dayText.setTextColor(selectedTextColor);
            } else {
                if (item.isToday()) {
                    dayText.setBackgroundResource(R.drawable.datepicker_today_bg);
                    dayText.setTextColor(todayTextColor);
                } else {
                    dayText.setBackgroundColor(defaultBackgroundColor);
                    dayText.setTextColor(defaultTextColor);
                }
            }

            // Disabling comes last, so its grey overrides the text color chosen above.
            if (disabled) {
                itemView.setOnClickListener(null);
                dayText.setTextColor(0xFFB3B3B3);
            } else {
                // The listener is reattached because holders are recycled: a holder that last
                // showed a disabled day would otherwise stay unclickable.
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick( View v ) {
            clickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
