/*
 * Caches step records in a sorted map keyed by each record's date, and fills that cache from
 * StepDao when a read misses. A lookup loads a range starting six keys before the requested key,
 * so nearby earlier days are cached as well. Range reads return a new map with one entry for each
 * key, so callers always get a gap-free series. Saves update the cache at once and hand the
 * database write to GlobalHandler. Every method is synchronized on the instance, so reads, loads
 * and saves do not interleave.
 */
package slim.women.exercise.workout.steps;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import slim.women.exercise.workout.base.GlobalHandler;
import slim.women.exercise.workout.db.dao.StepDao;

public class StepHistory {
    /**
     * Filled by DAO loads and by saveRecord. Entries are never removed.
     */
    private SortedMap<Long, StepBean> records = new TreeMap<Long, StepBean>();

    /**
     * Steps the key by one from from to to, inclusive. Keys missing from the cache get a
     * zero-step, zero-time placeholder that is not stored in the cache. For example, from 10 to 12
     * with only 11 cached gives real 11 plus placeholders for 10 and 12.
     */
    private synchronized SortedMap<Long, StepBean> getRecordRange(long from, long to) {
        SortedMap<Long, StepBean> map = new TreeMap<Long, StepBean>();
        while (from <= to) {
            if (records.containsKey(from)) {
                map.put(from, records.get(from));
            } else {
                final StepBean record = new StepBean(from, 0, 0);
                map.put(from, record);
            }
            from += 1;
        }
        return map;
    }

    public synchronized SortedMap<Long, StepBean> getRecords(long dateFrom, long dateTo) {
        if (dateTo < dateFrom) {
            throw new IllegalArgumentException("dateTo should not smaller than dateFrom, now dateTo is " + dateTo + " dateFrom is " + dateFrom);
        }
        StepBean fromRecord = records.get(dateFrom);
        StepBean toRecord = records.get(dateTo);
        // Only the two endpoints are checked, so a hole between cached endpoints is filled with
        // placeholders rather than loaded.
        if (fromRecord == null || toRecord == null) {
            // need to load more records
            Map<Long, StepBean> map = StepDao.queryRange(dateFrom - 6, dateTo);
            records.putAll(map);
            return getRecordRange(dateFrom, dateTo);
        } else {
            // Returns a copy of the cached range, with missing days filled in.
            return getRecordRange(dateFrom, dateTo);
        }
    }

    public synchronized StepBean getRecord(long day) {
        StepBean record = records.get(day);
        if (record != null) {
            return record;
        } else {
            // A day the DAO also lacks gets a fresh placeholder, and it is not cached.
            Map<Long, StepBean> map = StepDao.queryRange(day - 6, day);
            records.putAll(map);
            record = records.get(day);
            return record != null ? record : new StepBean(day, 0, 0);
        }
    }

    /**
     * The cache changes synchronously, so reads see the record at once. The DAO write runs later
     * on GlobalHandler, so a record read back may not be persisted yet.
     */
    public synchronized void saveRecord(final StepBean record) {
        long day = record.getDate();
        records.put(day, record);
        GlobalHandler.post(new Runnable() {
            @Override
            public void run() {
                StepDao.save(record);
            }
        });
    }
}
