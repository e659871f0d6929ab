/*
 * Shows a list of plan entries in a RecyclerView, choosing one of four row layouts for each entry
 * from its type field. getItemViewType passes that type to onCreateViewHolder, which inflates the
 * matching layout and holder, and onBindViewHolder then dispatches on the holder's class. Day rows
 * style themselves from the entry's active, percentage and restDay fields and open a day screen
 * when tapped. Custom and reset rows open a dialog, and its confirm callback goes to the
 * OnWorkoutActionListener passed to the constructor. The list is kept by reference, so edits the
 * caller makes later show up after a RecyclerView notify call.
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

import slim.women.exercise.workout.DayProActivity;
import slim.women.exercise.workout.dialog.CurrentWorkoutDialog;
import slim.women.exercise.workout.dialog.ResetWorkoutDialog;
import slim.women.exercise.workout.bean.PlanData;

public class ProWorkoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list shared with the caller: its size is the row count, and each entry's type picks
     * the row layout.
     */
    private final List<PlanData.ProDayItem> items;
    /**
     * Receives the confirmations from the dialogs that the custom and reset rows open.
     */
    private OnWorkoutActionListener listener;

    public ProWorkoutAdapter(List<PlanData.ProDayItem> items, OnWorkoutActionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is returned unchanged, so it has to be one of the four values that
        // onCreateViewHolder handles.
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than by view type, because each view type creates
        // its own holder class.
        if (holder instanceof DayViewHolder) {
            DayViewHolder dayHolder = (DayViewHolder) holder;
            // The entry is stored on the holder before bind, because both bind and the click
            // listener read it; a recycled holder gets its new entry here.
            dayHolder.item = items.get(position);

            dayHolder.bind();
        } else if (holder instanceof AdBannerViewHolder) {
            Log.d("snow", "BannerAdmobViewHolder  UnifiedNativeAdView ~~~~~");
            final AdBannerViewHolder bannerAdmobViewHolder = (AdBannerViewHolder) holder;
            // Banner rows take no entry data, so only the holder's own update runs.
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
        // Every layout is inflated with attachToRoot false, because RecyclerView attaches the row
        // view itself.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_fragment_ad_banner, parent, false);

            return new AdBannerViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_advance_fragment_item, parent, false);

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
     * Holds the views of one day row together with the entry it is currently showing.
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
         * Set by onBindViewHolder just before bind is called.
         */
        public PlanData.ProDayItem item;

        /**
         * Context of the row view, used to look up strings and colors and to start the day screen.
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
            // The entry id fills the placeholder of the common_day string, so id 3 puts "3" into
            // the title.
            titleView.setText(context.getString(R.string.common_day, String.valueOf(item.id)));
            // The listener is set again on every bind and reads the item field only at click time,
            // so after recycling a tap opens the newly bound day.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = DayProActivity.createIntent(context, 0, item.id);
                    context.startActivity(intent);
                }
            });

            // Every color is set in both branches, so a recycled row keeps none of the styling
            // from its previous entry.
            if (item.active) {
                rootView.setBackgroundResource(R.drawable.workout_fragment_item_green_selector);
                titleView.setTextColor(context.getResources().getColor(com.bytedance.sdk.openadsdk.R.color.white));
                progressText.setTextColor(context.getResources().getColor(R.color.workoutRedItemProgress));
                progressSignText.setTextColor(context.getResources().getColor(R.color.workoutRedItemProgress));
                progressView.setNormalBarColor(context.getResources().getColor(R.color.workoutRedItemProgressLight));
                progressView.setReachBarColor(context.getResources().getColor(R.color.workoutRedItemProgress));
            } else {
                rootView.setBackgroundResource(R.drawable.workout_fragment_item_white_selector);
                titleView.setTextColor(context.getResources().getColor(R.color.workoutWhiteItemTitle));
                progressText.setTextColor(context.getResources().getColor(R.color.workoutgreenWhiteItemProgress));
                progressSignText.setTextColor(context.getResources().getColor(R.color.workoutgreenWhiteItemProgress));
                progressView.setNormalBarColor(context.getResources().getColor(R.color.workoutgreenWhiteItemProgressLight));
                progressView.setReachBarColor(context.getResources().getColor(R.color.workoutgreenWhiteItemProgress));
            }

            // Order matters here: a finished day shows the done icon even when it is also a rest
            // day, and only the last branch shows the progress ring.
            if (item.percentage == 100) {
                progressBlock.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.daygreen_done_icon);
            } else if (item.restDay) {
                progressBlock.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                if (item.active) {
                    iconView.setImageResource(R.drawable.day_rest_icon_white);
                } else {
                    iconView.setImageResource(R.drawable.day_rest_icon_green);
                }
            } else {
                // Each branch sets both visibilities, again because rows are recycled; for
                // example, percentage 40 on a day that is not a rest day shows the ring at 40 and
                // the text "40".
                progressBlock.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);

                progressView.setProgress(item.percentage);
                progressText.setText(String.valueOf(item.percentage));
            }
        }


    }

    /**
     * Row for the banner slot; its layout is inflated, but no entry data is bound to it.
     */
    public class AdBannerViewHolder extends RecyclerView.ViewHolder {


        /**
         * Per-holder flag: after the first updateView call on a holder, later binds of that same
         * holder return early.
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
        }
    }

    /**
     * Row that opens the current-workout dialog when tapped.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        private Context context;


        public CustomViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            // This lookup result is held only in a local variable, so nothing is set on the title
            // here.
            TextView titleView = itemView.findViewById(R.id.workout_item_title);

            context = itemView.getContext();
        }

        public void bind() {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new dialog is built on each tap, and a selection in it calls
                    // onCustomConfirmed on the adapter's listener.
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
     * Row that opens the reset dialog when tapped.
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
                    // Only the dialog's confirm callback reaches the adapter's listener, as
                    // onResetConfirmed.
                    new ResetWorkoutDialog(context, new ResetWorkoutDialog.ResetWorkoutListener() {
                        @Override
                        public void onResetConfirmed() {
                            listener.onResetConfirmed();
                        }
                    }).show();
                }
            });

        }
    }

    /**
     * Supplied by the adapter's owner to act on choices confirmed in the custom-workout and reset
     * dialogs.
     */
    public interface OnWorkoutActionListener {
        void onResetConfirmed();

        void onCustomConfirmed();
    }
}
