/*
 * Shows past step records as an expandable list, with one group per week from StepWeekGrouper and
 * one row per day. onCreate starts a LoadHistoryTask that groups the records off the main thread.
 * Its onPostExecute hands the result to showWeeks, which stores it in weeks and then attaches the
 * adapter, or shows the empty view if the grouper returned null. The adapter reads weeks and the
 * shared inflater, shows a medal on a day that reached the current target, and picks rounded
 * backgrounds from each row's position within its week.
 */
package slim.women.exercise.workout.steps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import exercise.girls.fitness.weightloss.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.StatusBarHelper;
import slim.women.exercise.workout.steps.StepWeekGrouper.StepWeek;

public class StepHistoryActivity extends BaseActivity {
    private ExpandableListView listView;
    private StepManager stepManager;
    private View emptyView;
    private StepWeekGrouper grouper;
    private LayoutInflater inflater;
    private LoadHistoryTask loadTask;
    /**
     * Null until the task finishes. The adapter is attached only from showList, after a non-null
     * list has been stored, so the adapter never reads a null value.
     */
    private List<StepWeek> weeks;

    private void showWeeks(List<StepWeek> weeks) {
        this.weeks = weeks;
        if (weeks != null) {
            showList();
        } else {
            showEmpty();
        }
    }

    /**
     * entry is stored as an extra. FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts, such
     * as the application context that StepGraphFragment passes.
     */
    public static Intent newIntent(Context context, int entry) {
        Intent iyt = new Intent(context, StepHistoryActivity.class);
        iyt.putExtra("entry", entry);
        if (!(context instanceof Activity)) {
            iyt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return iyt;
    }

    /**
     * Looks up the row's three views once per inflated row and is kept in the row's tag for reuse.
     */
    private static class SubItemHolder {
        public TextView titleText;
        public TextView subTitleText;
        public ImageView medalIcon;

        SubItemHolder(View itemView) {
            titleText = itemView.findViewById(com.bytedance.sdk.openadsdk.R.id.title);
            subTitleText = itemView.findViewById(R.id.sub_title);
            medalIcon = itemView.findViewById(R.id.medal);
        }
    }

    // day is counted in whole days since the epoch
    private String formatDate(long day) {
        // Converts whole days to milliseconds in long arithmetic; for example, day 0 is the epoch
        // instant, formatted as a date in the default locale.
        Date date = new Date(day * 24 * 3600 * 1000);
        return DateFormat.getDateInstance().format(date);
    }

    /**
     * groupByWeek reads StepManager on a background thread. onPostExecute runs on the main thread,
     * so the views are touched only there. A null result means there are no records.
     */
    private class LoadHistoryTask extends AsyncTask<Void, Void, List<StepWeek>> {
        @Override
        protected List<StepWeek> doInBackground(Void... params) {
            return grouper.groupByWeek();
        }

        @Override
        protected void onPostExecute(List<StepWeek> day) {
            showWeeks(day);
        }
    }

    private void startLoading() {
        // Kept in a field so that onDestroy can cancel it; a cancelled AsyncTask skips
        // onPostExecute.
        loadTask = new LoadHistoryTask();
        loadTask.execute();
    }

    private void showList() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);
    }

    private void showEmpty() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private static class ItemHolder {
        public TextView itemText;

        public ItemHolder(View itemView) {
            itemText = itemView.findViewById(R.id.item_text);
        }
    }

    ExpandableListAdapter adapter = new BaseExpandableListAdapter() {
        @Override
        public int getGroupCount() {
            // Safe only because the adapter is attached after weeks has been set to a non-null
            // list.
            return weeks.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            StepWeek group = getGroup(groupPosition);
            return group.getBeans().size();
        }

        @Override
        public StepWeek getGroup(int groupPosition) {
            return weeks.get(groupPosition);
        }

        @Override
        public StepBean getChild(int groupPosition, int childPosition) {
            StepWeek stepWeek = getGroup(groupPosition);
            List<StepBean> beans = stepWeek.getBeans();
            return beans.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Encodes the position as group × 7 + child, so group 2, child 3 gives 17. Ids stay
            // distinct as long as each week has at most seven children.
            return groupPosition * 7 + childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view;
            ItemHolder holder;
            // Reuses a recycled row and its cached holder, and inflates only when no row is
            // offered.
            if (convertView == null) {
                view = inflater.inflate(R.layout.step_history_list_item, parent, false);
                holder = new ItemHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ItemHolder) view.getTag();
            }
            String label = getGroup(groupPosition).getLabel();
            holder.itemText.setText(label);
            // Runs each time a header is bound, so every week is shown expanded and a collapse is
            // undone at the next bind.
            listView.expandGroup(groupPosition);
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view;
            SubItemHolder holder;
            if (convertView == null) {
                view = inflater.inflate(R.layout.step_history_list_sub_item, parent, false);
                holder = new SubItemHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (SubItemHolder) view.getTag();
            }
            final StepBean bean = getChild(groupPosition, childPosition);
            int steps = bean.getSteps();
            String stepInfo = String.valueOf(steps);
            long day = bean.getDate();
            String date = formatDate(day);
            // Uses the target at bind time; with a target of 6000, exactly 6000 steps shows the
            // medal.
            boolean hasMedal = steps >= stepManager.getStepTarget();
            holder.titleText.setText(stepInfo);
            holder.subTitleText.setText(date);
            holder.medalIcon.setVisibility(hasMedal ? View.VISIBLE : View.GONE);
            // A single-day week gets a fully rounded row, the first row of a longer week is
            // rounded at the top, the last is rounded at the bottom, and middle rows are plain
            // white. Every branch sets a background, because recycled rows keep their old one.
            if (childPosition == 0) {
                if (isLastChild) {
                    view.setBackgroundResource(R.drawable.white_rounded_bg);
                } else {
                    view.setBackgroundResource(R.drawable.white_rounded_bg_top);
                }
            } else {
                if (isLastChild) {
                    view.setBackgroundResource(R.drawable.white_rounded_bg_bottom);
                } else {
                    view.setBackgroundColor(0xFFFFFFFF);
                }

            }
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    };

    private void initTitleBar() {
        View backButton = findViewById(R.id.title_bar_arrow);
        TextView titleText = findViewById(R.id.title_bar_text);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleText.setText(R.string.steps_history_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        StatusBarHelper.setStatusBarColor(this, R.color.color_status_purple);
        // Shared by both row types in the adapter.
        inflater = LayoutInflater.from(getApplicationContext());
        stepManager = StepManager.getInstance();
        grouper = new StepWeekGrouper();
        listView = findViewById(R.id.expandable_list_view);
        emptyView = findViewById(R.id.no_step_container);
        // listView and emptyView are looked up first, because onPostExecute needs them.
        startLoading();
        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loadTask is always set in onCreate, so it is non-null here; passing true also interrupts
        // a running doInBackground.
        loadTask.cancel(true);
    }
}
