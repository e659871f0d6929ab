/*
 * Immutable record of one day's step count, with a date that the history screens treat as whole
 * days since the epoch, a time value, and a toString for logging.
 */
package slim.women.exercise.workout.steps;

public class StepBean {
    private long date;
    private int steps;
    private long time;

    public StepBean(long startDate, int steps, long time) {
        this.date = startDate;
        this.steps = steps;
        this.time = time;
    }

    public long getDate() {
        return date;
    }

    public int getSteps() {
        return steps;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "[StepBean] (date: " + date + " steps: " + steps + " time: " + time + ")";
    }
}
