/*
 * Builds a shared list of eight day entries for the advanced plan and, once per process, a resume
 * day from the advanced progress index. load() refreshes the rest state first, then clears and
 * refills items, so repeated calls never grow the list.
 */
package slim.women.exercise.workout.bean;

import java.util.ArrayList;
import java.util.List;

import slim.women.exercise.workout.excercise.progress.AdvanceProgressManager;

public class ActionDataStore {

    public static final List<DayItem> items = new ArrayList<>();
    private static int resumeDay = -1;

    private static void addItem(DayItem item) {
        items.add(item);
    }

    public static void load() {
        AdvanceProgressManager.getInstance().refreshRestState();
        items.clear();
        // Entries are type 1 with ids 1 to 8; no completion, active or rest flags are set here.
        for (int i = 1; i <= 8; i++) {
            addItem(new DayItem(1, i));
        }

        // computed only on the first load
        if (resumeDay < 0) {
            resumeDay = AdvanceProgressManager.getInstance().getAdvanceDayIndex();
            // Index 5 gives 7; an index of 29 or more gets only one added, so 29 gives 30.
            if (resumeDay <= 28) {
                resumeDay += 2;

            } else
                resumeDay++;
        }
    }

    public static class DayItem {
        public int type;
        public int id;
        public boolean active = false;
        public int percentage = 0;
        public boolean restDay = false;

        public DayItem(int type, int id) {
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
