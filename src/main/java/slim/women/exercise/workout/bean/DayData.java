/*
 * Builds the shared list for the standard 30-day plan from ProgressManager. Days before the
 * current index are complete, the current day is active with its partial percent, and rest days
 * are flagged at zero. After load() the list holds 32 entries: the 30 days at indices 0 to 29,
 * then two non-day entries of types 2 and 3.
 */
package slim.women.exercise.workout.bean;

import java.util.ArrayList;
import java.util.List;

import slim.women.exercise.workout.action.ActionRepository;
import slim.women.exercise.workout.excercise.progress.ProgressManager;

public class DayData {

    public static final List<DayItem> items = new ArrayList<>();
    private static int resumeDay = -1;

    private static void addItem(DayItem item){
        items.add(item);
    }

    public static void load(){
        ProgressManager.getInstance().refreshRestState();
        items.clear();
        for (int i = 1; i <= 30; i++) {
            addItem(new DayItem(1, i));
        }
        int count = ProgressManager.getInstance().getDayIndex();
        for (int i = 0; i < count; i++) {
            items.get(i).percentage = 100;
        }
        // The day index must be below 30, since only 30 day entries exist at this point.
        items.get(count).active = true;
        items.get(count).percentage = ProgressManager.getInstance().getNextDayPercent();
        // Runs after the completion pass, so a finished rest day still shows 0 percent. Rest-day
        // ids are 1-based.
        for(Integer restDay: ActionRepository.restDayIds()) {
            items.get(restDay - 1).restDay = true;
            items.get(restDay - 1).percentage = 0;
        }

        // computed only on the first load
        if (resumeDay < 0){
            resumeDay = ProgressManager.getInstance().getDayIndex();
            if (resumeDay <= 28) {
                resumeDay += 2;

            } else
                resumeDay++;
        }

        // Appended after the day loop so that positions 30 and 31 follow the last day.
        items.add(30,new DayItem(2,-222));
        items.add(31,new DayItem(3,-333));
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
