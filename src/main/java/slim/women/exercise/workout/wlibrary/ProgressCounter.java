/*
 * Holds a done count, a total count and a flag through plain setters and getters, with no checks
 * on the values.
 */
package slim.women.exercise.workout.wlibrary;

public class ProgressCounter {
    private int done;
    private int total;
    /**
     * WorkoutActionDao.queryByWorkout stores the row's lib_id here.
     */
    private int flag;

    public void reset(int i) {

    }

    /**
     * getTotal and setTotal both use the done field, and getDone and setDone both use the total
     * field, so each getter returns what its matching setter stored.
     */
    public int getTotal() {
        return done;
    }

    public int getDone() {
        return total;
    }

    public void setTotal(int total) {
        this.done = total;
    }

    public void setDone(int done) {
        this.total = done;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
