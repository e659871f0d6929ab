/*
 * Binds a list of ReportItem day records to RecyclerView rows, each showing the date, the workout
 * duration and the step count. The adapter keeps the list object it is given rather than a copy,
 * so the owner can refill it and call notifyDataSetChanged. onBindViewHolder hands each row's item
 * to its holder, whose bind picks the row background from the row's position in the list.
 */
package slim.women.exercise.workout.report;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.time.DateUtil;

import exercise.girls.fitness.weightloss.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ReportItem> items;
    private SimpleDateFormat dateFormat;

    public ReportAdapter(List<ReportItem> items) {
        this.items = items;
        // Formats in UTC so a day number maps to the same calendar day whatever the device's time
        // zone.
        dateFormat = new SimpleDateFormat("MMM dd", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }


    /**
     * Takes whole days since the epoch. For example, day 1 becomes 86400000 ms and formats as Jan
     * 02 in an English locale.
     */
    public String formatDate(long date) {
        Date d = new Date(date * 86400000L);
        return dateFormat.format(d);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReportViewHolder c = (ReportViewHolder) holder;
        c.item = items.get(position);
        c.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_sub_item, parent, false);
        return new ReportViewHolder(view);
    }


    /**
     * Inner rather than static so bind can call the adapter's getItemCount and formatDate.
     */
    public class ReportViewHolder extends RecyclerView.ViewHolder {
        public ReportItem item;
        public View rootView;
        public TextView titleText;
        public TextView workoutText;
        public TextView stepText;
        public View todayFlag;
        public View stepIcon;

        public ReportViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleText = itemView.findViewById(R.id.report_sub_item_title);
            workoutText = itemView.findViewById(R.id.report_sub_item_workout_str);
            stepText = itemView.findViewById(R.id.report_sub_item_step_str);
            todayFlag = itemView.findViewById(R.id.report_sub_item_today_flag);
            stepIcon = itemView.findViewById(R.id.report_sub_item_step_icon);
        }

        public void bind(int position) {

            // Rounds the corners of the list as a whole: a single row gets the fully rounded
            // background, the first row the top-rounded one, the last row the bottom-rounded one,
            // and any middle row plain opaque white.
            boolean last = position == getItemCount() - 1;
            if (position == 0) {
                if (last) {
                    rootView.setBackgroundResource(R.drawable.white_rounded_bg);
                } else {
                    rootView.setBackgroundResource(R.drawable.white_rounded_bg_top);
                }
            } else {
                if (last) {
                    rootView.setBackgroundResource(R.drawable.white_rounded_bg_bottom);
                } else {
                    rootView.setBackgroundColor(0xffffffff);
                }
            }
            // Only the first row carries the today flag.
            if (position == 0) {
                todayFlag.setVisibility(View.VISIBLE);
            } else {
                todayFlag.setVisibility(View.GONE);
            }

            titleText.setText(formatDate(item.getDate()));
            workoutText.setText(String.valueOf(DateUtil.formatDuration(item.getWorkoutTime())));

            // Below KitKat no step data exists, so the step text and its icon are hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                stepText.setText(String.valueOf(item.getSteps()));
            } else {
                stepText.setVisibility(View.GONE);
                stepIcon.setVisibility(View.GONE);

            }
        }
    }
}
