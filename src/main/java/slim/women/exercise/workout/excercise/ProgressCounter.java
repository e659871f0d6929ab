/*
 * Holds a start value and a running elapsed total; addElapsed adds to the total and returns it, so
 * elapsed 1000 plus 500 returns 1500.
 */
package slim.women.exercise.workout.excercise;

public class ProgressCounter {
    private long start;
    private long elapsed;

    public ProgressCounter(long start, long elapsed) {
        this.start = start;
        this.elapsed = elapsed;
    }

    public long addElapsed(long e) {
        this.elapsed += e;
        return this.elapsed;
    }

    public long getStart() {
        return start;
    }

    public long getElapsed() {
        return elapsed;
    }
}
