/*
 * Caches per-day ProgressCounter records in a sorted map keyed by day number and loads from
 * ExerciseDao on a miss. getRecords serves a range of days and can fill gaps, while getRecord
 * serves a single day and can create it. Records once loaded stay in the map.
 */
package slim.women.exercise.workout.excercise.progress;

import java.util.SortedMap;
import java.util.TreeMap;

import slim.women.exercise.workout.db.dao.ExerciseDao;
import slim.women.exercise.workout.excercise.ProgressCounter;

public class DayRecordCache {

    private SortedMap<Long, ProgressCounter> recordCache = new TreeMap<>();

    /**
     * Returns a new map with one entry for each day from dateFrom to dateTo; days not cached get a
     * new ProgressCounter(date, 0) that is not added to the cache. For example, 10 to 12 with only
     * 11 cached gives three entries.
     */
    private SortedMap<Long, ProgressCounter> buildMissingRecords(long dateFrom, long dateTo) {
        SortedMap<Long, ProgressCounter> result = new TreeMap<>();
        while (dateFrom <= dateTo) {
            if (recordCache.containsKey(dateFrom)) {
                result.put(dateFrom, recordCache.get(dateFrom));
            } else {
                ProgressCounter emptyCounter = new ProgressCounter(dateFrom, 0);
                result.put(dateFrom, emptyCounter);
            }
            dateFrom++;
        }
        return result;
    }

    public SortedMap<Long, ProgressCounter> getRecords(long dateFrom, long dateTo, boolean fillMissing) {
        // Equal bounds are allowed and give a single day.
        if (dateTo < dateFrom) {
            throw new IllegalArgumentException("dateTo should not smaller than dateFrom, now dateTo is " + dateTo + " dateFrom is " + dateFrom);
        }
        ProgressCounter fristDayRecord = recordCache.get(dateFrom);
        ProgressCounter lastDayRecord = recordCache.get(dateTo);
        // Only the two end days are checked; when both are cached, the days between are served
        // from the cache as they stand.
        if (fristDayRecord == null || lastDayRecord == null) {
            // The query also covers the six days before the range
            SortedMap<Long, ProgressCounter> records = ExerciseDao.queryRange(dateFrom - 6, dateTo);
            recordCache.putAll(records);
            if (fillMissing) {
                return buildMissingRecords(dateFrom, dateTo);
            } else {
                // subMap excludes its upper bound, so dateTo + 1 keeps dateTo; the result is a
                // view backed by the cache.
                return recordCache.subMap(dateFrom, dateTo + 1);
            }
        } else {
            if (fillMissing) {
                return buildMissingRecords(dateFrom, dateTo);
            }
            return recordCache.subMap(dateFrom, dateTo + 1);
        }
    }

    public ProgressCounter getRecord(long date, boolean creatIfMissing) {
        // On a hit the database is not touched; on a miss the seven days ending at date are loaded
        // at once.
        ProgressCounter counter = recordCache.get(date);
        if (counter != null) {
            return counter;
        }
        SortedMap<Long, ProgressCounter> records = ExerciseDao.queryRange(date - 6, date);
        recordCache.putAll(records);
        if (creatIfMissing && !recordCache.containsKey(date)) {
            // The new counter is put into the cache, so later calls for the same date return this
            // object and add to it.
            counter = new ProgressCounter(date, 0);
            recordCache.put(date, counter);
            return counter;
        } else {
            // With creatIfMissing false this returns null when no record exists for the date.
            return recordCache.get(date);
        }
    }

}
