/*
 * Shows a list of day entries in a RecyclerView, choosing a banner, day, custom or reset row for
 * each entry from its type field. The view type flows from getItemViewType to onCreateViewHolder,
 * which inflates the layout, and onBindViewHolder then picks the bind step by holder class. Day
 * rows are styled from the entry's active, percentage and restDay fields, with purple and blue
 * resources, and open DayActivity when tapped. Custom and reset rows show a dialog and pass its
 * confirmation to the OnWorkoutActionListener given at construction. The list is held by
 * reference, so the caller can change it and then notify the adapter.
 */
package slim.women.exercise.workout.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.white.progressview.CircleProgressView;

import exercise.girls.fitness.weightloss.R;

import java.util.List;

import slim.women.exercise.workout.DayActivity;
import slim.women.exercise.workout.dialog.CurrentWorkoutDialog;
import slim.women.exercise.workout.dialog.ResetWorkoutPlanDialog;
import slim.women.exercise.workout.bean.DayData;

public class WorkoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * List owned together with the caller; its size gives the row count, and each entry's type
     * selects the row kind.
     */
    private final List<DayData.DayItem> items;
    /**
     * Target for the confirmations made in the custom and reset dialogs.
     */
    private OnWorkoutActionListener listener;

    public WorkoutAdapter(List<DayData.DayItem> items, OnWorkoutActionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returned unchanged, so an entry's type must be one of 0 to 3 to get a row.
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each view type maps to exactly one holder class, so checking the class is enough to pick
        // the bind step.
        if (holder instanceof DayViewHolder) {
            DayViewHolder dayHolder = (DayViewHolder) holder;
            // Assigned before bind because bind and the tap handler both read it; when a holder is
            // reused, this replaces the old entry.
            dayHolder.item = items.get(position);

            dayHolder.bind();
        } else if (holder instanceof AdBannerViewHolder) {
            Log.d("snow", "BannerAdmobViewHolder  UnifiedNativeAdView ~~~~~");
            final AdBannerViewHolder bannerAdmobViewHolder = (AdBannerViewHolder) holder;
            // Banner rows read nothing from the list, so the position is not used here.
            bannerAdmobViewHolder.updateView();
        } else if (holder instanceof CustomViewHolder) {
            CustomViewHolder customViewHolder = (CustomViewHolder) holder;
            customViewHolder.bind();
            Log.d("snow", "CustomViewHolder  CustomView ~~~~~");
        } else if (holder instanceof ResetViewHolder) {
            ResetViewHolder resetViewHolder = (ResetViewHolder) holder;

            resetViewHolder.bind();
        }
    }

    // View types: 0 banner, 1 day, 2 custom, 3 reset
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layouts are inflated with attachToRoot false, leaving RecyclerView to attach the view.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_fragment_ad_banner, parent, false);

            return new AdBannerViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_fragment_item, parent, false);

            return new DayViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_fragment_item_custom, parent, false);
            return new CustomViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_fragment_item_reset, parent, false);
            return new ResetViewHolder(view);
        }

        return null;
    }

    /**
     * Caches the subviews of a day row and the entry bound to it.
     */
    public class DayViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public TextView titleView;

        public View progressBlock;

        public ImageView iconView;

        public CircleProgressView progressView;

        public TextView progressText;

        public TextView progressSignText;

        /**
         * Filled in by onBindViewHolder right before each bind call.
         */
        public DayData.DayItem item;

        /**
         * Context taken from the row view, used for resources and for launching DayActivity.
         */
        private Context context;


        public DayViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();

            rootView = itemView;

            titleView = itemView.findViewById(R.id.workout_item_title);

            progressBlock = itemView.findViewById(R.id.workout_item_progress_block);

            iconView = itemView.findViewById(R.id.workout_item_icon);

            progressView = itemView.findViewById(R.id.workout_item_progress);

            progressText = itemView.findViewById(R.id.workout_item_progress_str);

            progressSignText = itemView.findViewById(R.id.workout_item_progress_str_sign);

        }

        public void bind() {
            // The title is common_day with the entry id as its argument, so an entry with id 7
            // shows "7" in that text.
            titleView.setText(context.getString(R.string.common_day, String.valueOf(item.id)));
            // The click handler reads the item field when tapped rather than when bound, so a
            // reused row always opens the day it currently shows.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = DayActivity.createIntent(context, 0, item.id);
                    context.startActivity(intent);
                }
            });

            // Both branches set the background, the text colors and both ring colors, so reuse
            // leaves no old colors behind.
            if (item.active) {
                rootView.setBackgroundResource(R.drawable.workout_fragment_item_purple_selector);
                titleView.setTextColor(context.getResources().getColor(com.bytedance.sdk.openadsdk.R.color.white));
                progressText.setTextColor(context.getResources().getColor(R.color.workoutRedItemProgress));
                progressSignText.setTextColor(context.getResources().getColor(R.color.workoutRedItemProgress));
                progressView.setNormalBarColor(context.getResources().getColor(R.color.workoutRedItemProgressLight));
                progressView.setReachBarColor(context.getResources().getColor(R.color.workoutRedItemProgress));
            } else {
                rootView.setBackgroundResource(R.drawable.workout_fragment_item_white_selector);
                titleView.setTextColor(context.getResources().getColor(R.color.workoutWhiteItemTitle));
                progressText.setTextColor(context.getResources().getColor(R.color.workoutproWhiteItemProgress));
                progressSignText.setTextColor(context.getResources().getColor(R.color.workoutproWhiteItemProgress));
                progressView.setNormalBarColor(context.getResources().getColor(R.color.workoutproWhiteItemProgressLight));
                progressView.setReachBarColor(context.getResources().getColor(R.color.workoutproWhiteItemProgress));
            }

            // Checks run in order, so a 100 percent day shows the done icon even if restDay is
            // also set; rest days show an icon whose color depends on active.
            if (item.percentage == 100) {
                progressBlock.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.dayblue_done_icon);
            } else if (item.restDay) {
                progressBlock.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                if (item.active) {
                    iconView.setImageResource(R.drawable.day_rest_icon_white);
                } else {
                    iconView.setImageResource(R.drawable.day_rest_icon_blue);
                }
            } else {
                // Each branch sets the visibility of both the block and the icon so reused rows
                // reset; percentage 75 shows the ring at 75 and the text "75".
                progressBlock.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);

                progressView.setProgress(item.percentage);
                progressText.setText(String.valueOf(item.percentage));
            }
        }


    }

    /**
     * Row shown for the banner slot, with no entry fields bound.
     */
    public class AdBannerViewHolder extends RecyclerView.ViewHolder {


        /**
         * Set on the first updateView call, so later binds of the same holder stop at the early
         * return.
         */
        private boolean adShown;

        public AdBannerViewHolder(View itemView) {
            super(itemView);

        }

        public void updateView() {
            Log.d("snow", "UnifiedNativeAdView start updateView~~~~~");

            if (adShown) {
                return;
            }
            adShown = true;
            Log.d("snow", "UnifiedNativeAdView start 2222~~~~~");

            Log.d("snow", "UnifiedNativeAdView start 4444~~~~~");

            try {
                Log.d("snow", "UnifiedNativeAdView start 5444~~~~~");


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Row whose tap opens the current-workout selection dialog.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        private Context context;


        public CustomViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            // Looked up into a local that is never read, so the row title is left as the layout
            // defines it.
            TextView titleView = itemView.findViewById(R.id.workout_item_title);

            context = itemView.getContext();
        }

        public void bind() {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap creates a fresh dialog, and its selection callback is forwarded to
                    // onCustomConfirmed.
                    new CurrentWorkoutDialog(context, new CurrentWorkoutDialog.WorkoutSelectListener() {
                        @Override
                        public void onWorkoutSelected() {
                            listener.onCustomConfirmed();
                        }
                    }).show();
                }
            });

        }
    }

    /**
     * Row whose tap opens the plan-reset dialog.
     */
    public class ResetViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        private Context context;

        public ResetViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            context = itemView.getContext();
        }

        public void bind() {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the plan-reset confirmation reaches the listener, mapped onto its
                    // onResetConfirmed method.
                    new ResetWorkoutPlanDialog(context, new ResetWorkoutPlanDialog.ResetWorkoutPlanListener() {
                        @Override
                        public void onPlanResetConfirmed() {
                            listener.onResetConfirmed();
                        }
                    }).show();
                }
            });

        }
    }

    /**
     * Implemented by the adapter's owner to handle confirmed custom-workout choices and plan
     * resets.
     */
    public interface OnWorkoutActionListener {
        void onResetConfirmed();

        void onCustomConfirmed();
    }
}
