/*
 * Uses the same layout as the standard plan list but is driven by AdvanceProgressManager. It
 * refreshes the rest state, marks days before the advanced day index as 100 percent, makes the
 * current day active with its partial percent and zeroes days listed as rest days. The list is
 * cleared on each load and ends with 32 entries.
 */
package slim.women.exercise.workout.bean;

import java.util.ArrayList;
import java.util.List;

import slim.women.exercise.workout.action.ActionRepository;
import slim.women.exercise.workout.excercise.progress.AdvanceProgressManager;

public class PlanData {

    public static final List<ProDayItem> items = new ArrayList<>();
    private static int resumeDay = -1;

    private static void addItem(ProDayItem item) {
        items.add(item);
    }

    public static void load() {
        AdvanceProgressManager.getInstance().refreshRestState();
        items.clear();

        for (int i = 1; i <= 30; i++) {
            addItem(new ProDayItem(1, i));
        }
        int count = AdvanceProgressManager.getInstance().getAdvanceDayIndex();
        for (int i = 0; i < count; i++) {
            items.get(i).percentage = 100;
        }
        // The index must be under 30. For example, index 4 marks days 1 to 4 complete and makes
        // day 5 active.
        items.get(count).active = true;
        items.get(count).percentage = AdvanceProgressManager.getInstance().getNextDayPercent();
        for(Integer restDay: ActionRepository.restDayIds()) {
            items.get(restDay - 1).restDay = true;
            items.get(restDay - 1).percentage = 0;
        }

        // computed only on the first load
        if (resumeDay < 0) {
            // Computed from the advanced index: 10 gives 12, and 30 gives 31.
            resumeDay = AdvanceProgressManager.getInstance().getAdvanceDayIndex();
            if (resumeDay <= 28) {
                resumeDay += 2;
            } else
                resumeDay++;
        }
        // Entries of types 2 and 3 with negative ids follow the 30 days, at indices 30 and 31.
        items.add(30, new ProDayItem(2, -222));
        items.add(31, new ProDayItem(3, -333));

    }

    public static class ProDayItem {
        public int type;
        public int id;
        public boolean active = false;
        public int percentage = 0;
        public boolean restDay = false;

        public ProDayItem(int type, int id) {
            this.id = id;
            this.type = type;
        }

        @Override
        public String toString() {
            return "WorkoutFragmentItemViewBeanxx{" +
                    "type=" + type +
                    ", id=" + id +
                    ", active=" + active +
                    ", percentage=" + percentage +
                    ", restDay=" + restDay +
                    '}';
        }
    }
}
