/*
 * Tests WorkoutStore and the two DAOs against a fresh database. Workouts saved by name appear
 * under the days listed by the digits of their second argument. A save under an existing name
 * rewrites that row. The action rows stored per workout and part feed the action count and
 * duration that loadFilteredWorkouts attaches. Each list from WorkoutStore begins with a header
 * entry, which titles checks and drops before comparing.
 */
package slim.women.exercise.workout.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import slim.women.exercise.workout.FreshAppRunner;
import slim.women.exercise.workout.action.WorkoutAction;
import slim.women.exercise.workout.db.dao.WorkoutActionDao;
import slim.women.exercise.workout.db.dao.WorkoutDao;
import slim.women.exercise.workout.wlibrary.ProgressCounter;
import slim.women.exercise.workout.wlibrary.WorkoutInfo;

@RunWith(FreshAppRunner.class)
public class WorkoutStoreTest {

    /**
     * Asserts that the first entry is the header (type 2, no workout) and returns the titles of
     * the remaining entries, in list order.
     */
    private static List<String> titles(List<WorkoutStore.StoredWorkout> list) {
        assertEquals(2, list.get(0).type);
        assertNull(list.get(0).workout);
        List<String> titles = new ArrayList<>();
        for (WorkoutStore.StoredWorkout item : list.subList(1, list.size())) {
            titles.add(item.workout.getTitle());
        }
        return titles;
    }

    /**
     * Linear search over every stored workout by exact title; returns null when none matches.
     */
    private static WorkoutInfo byName(String name) {
        for (WorkoutInfo info : WorkoutDao.queryAll()) {
            if (info.getTitle().equals(name)) {
                return info;
            }
        }
        return null;
    }

    @Test
    public void eachDayListsTheWorkoutsPlannedOnIt() {
        // Sunday, Tuesday and Friday are stored as the digits 5, 2, 0.
        WorkoutDao.saveByName("Sun Tue Fri", 520, 1, "none");
        WorkoutDao.saveByName("Wednesday", 3, 0, "none");
        WorkoutDao.saveByName("Sunday", 0, 0, "none");

        // Each digit of the second argument is a day filter: 520 matches filters 0 and 2, 3
        // matches only 3, and nothing matches 6. Lists keep the order the rows were saved in.
        assertEquals(List.of("Sun Tue Fri", "Sunday"), titles(WorkoutStore.loadFilteredWorkouts(0)));
        assertEquals(List.of("Sun Tue Fri"), titles(WorkoutStore.loadFilteredWorkouts(2)));
        assertEquals(List.of("Wednesday"), titles(WorkoutStore.loadFilteredWorkouts(3)));
        assertEquals(List.of(), titles(WorkoutStore.loadFilteredWorkouts(6)));
        // loadFilteredWorkouts leaves the total of all workouts, 3, in the static workoutCount,
        // not the size of the filtered list.
        assertEquals(3, WorkoutStore.workoutCount);
        assertEquals(3, titles(WorkoutStore.loadWorkouts()).size());

        // Saving under a name that exists rewrites that workout.
        WorkoutDao.saveByName("Wednesday", 6, 4, "stretch");
        // The rewrite keeps three rows and stores the new day digits as the icon string "6", so
        // the workout moves from day 3 to day 6.
        WorkoutInfo moved = byName("Wednesday");
        assertEquals(3, WorkoutDao.queryAll().size());
        assertEquals("6", moved.getIcon());
        assertEquals(4, moved.getLevel());
        assertEquals("stretch", moved.getDescription());
        assertEquals(List.of("Wednesday"), titles(WorkoutStore.loadFilteredWorkouts(6)));

        // update2 renames by id and delete2 removes by id, so the renamed row takes Wednesday's
        // place in save order.
        WorkoutDao.update2("Saturday", 6, 4, "stretch", moved.getId());
        WorkoutDao.delete2(byName("Sunday").getId());
        assertEquals(List.of("Sun Tue Fri", "Saturday"), titles(WorkoutStore.loadWorkouts()));
    }

    @Test
    public void countsAndDurationsComeFromTheSavedActionsOfEachPart() {
        WorkoutDao.saveByName("Mixed", 1, 0, "none");
        WorkoutDao.saveByName("Empty", 1, 0, "none");
        int id = byName("Mixed").getId();
        // Actions 1 and 5 are two-sided, 2 s a repetition; action 4 is timed, 1 s a second.
        WorkoutActionDao.save(id, 50, WorkoutAction.ACTION_1.getId(), 30);
        WorkoutActionDao.save(id, 50, WorkoutAction.ACTION_4.getId(), 45);
        WorkoutActionDao.save(id, 51, WorkoutAction.ACTION_5.getId(), 12);
        // The same action, part and workout again only changes the amount.
        WorkoutActionDao.save(id, 50, WorkoutAction.ACTION_4.getId(), 60);

        // The repeated save of action 4 in part 50 replaced its amount rather than adding a row,
        // so part 50 holds 2 rows and part 51 holds 1.
        assertEquals(2, (int) WorkoutActionDao.countActions(id, 50));
        assertEquals(1, (int) WorkoutActionDao.countActions(id, 51));
        assertEquals(60, WorkoutActionDao.queryActions(id, 50, WorkoutAction.ACTION_4.getId()).get(0).getTotal());

        List<WorkoutStore.StoredWorkout> list = WorkoutStore.loadFilteredWorkouts(1);
        // Index 0 is the header, so Mixed, saved before Empty, is at index 1.
        WorkoutInfo mixed = list.get(1).workout;
        assertEquals(3, mixed.getActionCount());
        // 30 × 2000 = 60000 ms, 60 × 1000 = 60000 ms and 12 × 2000 = 24000 ms, 144000 ms in all.
        // The count of 3 spans both parts. Empty, with no action rows, reports 0 and 0.
        assertEquals(30 * 2000L + 60 * 1000L + 12 * 2000L, mixed.getDuration());
        assertEquals(0, list.get(2).workout.getActionCount());
        assertEquals(0, list.get(2).workout.getDuration());

        // Removing one action of a part leaves the others, of every part.
        WorkoutActionDao.delete(id, 50, WorkoutAction.ACTION_1.getId());
        List<ProgressCounter> left = WorkoutActionDao.queryByWorkout(id);
        assertEquals(2, left.size());
        // getDone holds the action id; the rows left are action 4 of part 50, then action 5 of
        // part 51.
        assertEquals(WorkoutAction.ACTION_4.getId(), left.get(0).getDone());
        assertEquals(WorkoutAction.ACTION_5.getId(), left.get(1).getDone());
        assertTrue(WorkoutActionDao.queryByWorkout(byName("Empty").getId()).isEmpty());
    }
}
