/*
 * Caches ProgressCounter records by day number for single-day lookups. On a miss it loads the
 * seven days ending at the requested date from ExerciseDao, and with creatIfMissing set it adds a
 * new counter built with 0 for that date, so later calls return and add to the same object.
 */
package slim.women.exercise.workout.excercise.progress;

import java.util.SortedMap;
import java.util.TreeMap;

import slim.women.exercise.workout.db.dao.ExerciseDao;
import slim.women.exercise.workout.excercise.ProgressCounter;

public class SingleDayRecordCache {

    private SortedMap<Long, ProgressCounter> recordCache = new TreeMap<>();

    public ProgressCounter getRecord(long date, boolean creatIfMissing) {
        ProgressCounter counter = recordCache.get(date);
        if (counter != null) {
            return counter;
        }
        SortedMap<Long, ProgressCounter> records = ExerciseDao.queryRange(date - 6, date);
        recordCache.putAll(records);
        if (creatIfMissing && !recordCache.containsKey(date)) {
            counter = new ProgressCounter(date, 0);
            recordCache.put(date, counter);
            return counter;
        } else {
            // With creatIfMissing false this returns null when no record exists for the date.
            return recordCache.get(date);
        }
    }

}
