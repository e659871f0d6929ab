/*
 * Shows the full workout history as an expandable list with one group per week. onCreate sets up
 * the views and the date format, then starts LoadReportTask. Its doInBackground calls
 * ReportDataManager.loadWeeks off the main thread, and its onPostExecute hands the result to
 * onWeeksLoaded on the main thread. A null result shows the empty view. Otherwise the anonymous
 * adapter, which reads the weeks field for groups and each week's items for children, is attached,
 * and groups are expanded as they are drawn. onDestroy cancels the task.
 */
package slim.women.exercise.workout.report;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import common.util.time.DateUtil;
import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.StatusBarHelper;

public class ReportHistoryActivity extends BaseActivity {

    private ExpandableListView listView;
    private View emptyView;
    /**
     * Null until loading finishes; the adapter is attached only after this is set and non-null, so
     * its callbacks do not see null.
     */
    private List<ReportDataManager.ReportWeekItem> weeks;
    private LayoutInflater inflater;
    private DateFormat dateFormat;
    private ReportDataManager dataManager;
    private LoadReportTask loadTask;

    /**
     * Built when the activity is constructed, but nothing in it is called until showList attaches
     * it to the list view.
     */
    ExpandableListAdapter adapter = new BaseExpandableListAdapter() {
        @Override
        public ReportItem getChild(int groupPosition, int childPosition) {
            return getGroup(groupPosition).getItems().get(childPosition);
        }


        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Packs the group and child positions into one id. For example, group 2, child 3 gives
            // 2 * 7 + 3 = 17.
            return groupPosition * 7 + childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ReportSubItemHolder holder;
            // Recycles rows: a new row stores its holder as the view tag, and a reused row gets
            // the holder back from there instead of looking its views up again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.report_sub_item, parent, false);
                holder = new ReportSubItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ReportSubItemHolder) convertView.getTag();
            }
            ReportItem item = getChild(groupPosition, childPosition);
            holder.bind(item);
            // Same corner rule as ReportAdapter, but per week: a lone child is fully rounded, the
            // first is top-rounded, the last is bottom-rounded, and the rest are plain white.
            if (childPosition == 0) {
                if (isLastChild) {
                    convertView.setBackgroundResource(R.drawable.white_rounded_bg);
                } else {
                    convertView.setBackgroundResource(R.drawable.white_rounded_bg_top);
                }
            } else {
                if (isLastChild) {
                    convertView.setBackgroundResource(R.drawable.white_rounded_bg_bottom);
                } else {
                    convertView.setBackgroundColor(0xffffffff);
                }
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return getGroup(groupPosition).getItems().size();
        }

        @Override
        public ReportDataManager.ReportWeekItem getGroup(int groupPosition) {
            return weeks.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return weeks.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ReportGroupHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.report_history_group_item, parent, false);
                holder = new ReportGroupHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ReportGroupHolder) convertView.getTag();
            }
            ReportDataManager.ReportWeekItem group = getGroup(groupPosition);
            String title = group.getTitle();
            holder.titleText.setText(title);
            // Expanding each time a group view is built opens every week as it is shown.
            listView.expandGroup(groupPosition);

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows are display-only and do not respond to selection.
            return false;
        }
    };

    /**
     * Runs on the main thread from onPostExecute; a null from loadWeeks means there are no workout
     * records.
     */
    private void onWeeksLoaded(List<ReportDataManager.ReportWeekItem> weekItems) {
        weeks = weekItems;
        if (weeks != null) {
            showList();
        } else {
            showEmpty();
        }
    }


    private String formatDate(long date) {
        // Dates are whole days since the epoch. For example, day 1 becomes 86400000 ms and is
        // formatted in UTC so the calendar day does not shift.
        Date d = new Date(date * 86400000L);
        return dateFormat.format(d);
    }

    private void loadData() {
        loadTask = new LoadReportTask();
        loadTask.execute();
    }

    private void showList() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // The adapter is attached only here, once weeks holds the loaded list.
        listView.setAdapter(adapter);
    }

    private void showEmpty() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void setupTitleBar() {
        View backBtn = findViewById(R.id.title_bar_arrow);
        TextView titleText = findViewById(R.id.title_bar_text);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText(R.string.steps_history_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_history);
        StatusBarHelper.setStatusBarColor(this, R.color.color_status_purple);
        inflater = LayoutInflater.from(getApplicationContext());
        // Default date style in the device locale, read by ReportSubItemHolder.bind through
        // formatDate.
        dateFormat = DateFormat.getDateInstance();
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dataManager = new ReportDataManager();
        listView = findViewById(R.id.report_history_list_view);
        emptyView = findViewById(R.id.report_history_empty_container);

        // The result is delivered on the main thread only after onCreate returns, so starting the
        // load before the title bar is set up does not affect the views.
        loadData();
        setupTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask does not call onPostExecute, so a late result is not delivered to
        // the destroyed activity; loadTask is set because onCreate always starts it.
        loadTask.cancel(true);
    }

    /**
     * Static because it holds only the group title view.
     */
    private static class ReportGroupHolder {
        public TextView titleText;

        public ReportGroupHolder(View view) {
            titleText = view.findViewById(R.id.report_history_group_title);
        }

    }

    /**
     * Used as a view-tag holder for ExpandableListView rows; inner rather than static so bind can
     * reach the activity's formatDate.
     */
    public class ReportSubItemHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView workoutText;
        public TextView stepText;
        public View stepIcon;

        public ReportSubItemHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.report_sub_item_title);
            workoutText = itemView.findViewById(R.id.report_sub_item_workout_str);
            stepText = itemView.findViewById(R.id.report_sub_item_step_str);
            itemView.findViewById(R.id.report_sub_item_today_flag);
            stepIcon = itemView.findViewById(R.id.report_sub_item_step_icon);
        }


        /**
         * Unlike ReportAdapter's holder, this shows no today flag and leaves the background to
         * getChildView.
         */
        public void bind(ReportItem item) {
            titleText.setText(formatDate(item.getDate()));
            workoutText.setText(String.valueOf(DateUtil.formatDuration(item.getWorkoutTime())));

            // Below KitKat no steps are loaded, so the step text and its icon are hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                stepText.setText(String.valueOf(item.getSteps()));
            } else {
                stepText.setVisibility(View.GONE);
                stepIcon.setVisibility(View.GONE);

            }

        }
    }


    /**
     * Inner so it can reach dataManager and onWeeksLoaded; doInBackground runs on a worker thread
     * and onPostExecute runs on the main thread.
     */
    private class LoadReportTask extends AsyncTask<Void, Void, List<ReportDataManager.ReportWeekItem>> {

        @Override
        protected List<ReportDataManager.ReportWeekItem> doInBackground(Void... params) {
            return dataManager.loadWeeks();
        }

        @Override
        protected void onPostExecute(List<ReportDataManager.ReportWeekItem> reportWeekItemBeen) {
            onWeeksLoaded(reportWeekItemBeen);
        }
    }

}
