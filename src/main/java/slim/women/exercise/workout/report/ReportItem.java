/*
 * Holds one report row: the day, which the formatters read as whole days since the epoch; the
 * workout time shown through DateUtil.formatDuration; and the step count, which stays 0 when no
 * step record matched.
 */
package slim.women.exercise.workout.report;

public class ReportItem {
    private long date;
    private long workoutTime;
    private int steps;

    public long getDate() {
        return date;
    }

    public int getSteps() {
        return steps;
    }

    public long getWorkoutTime() {
        return workoutTime;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setWorkoutTime(long workoutTime) {
        this.workoutTime = workoutTime;
    }

    @Override
    public String toString() {
        return "ReportItemBean{" +
                "mDate=" + date +
                ", mWorkoutTime=" + workoutTime +
                ", mSteps=" + steps +
                '}';
    }
}
