/*
 * Immutable pair of a weight value and a long date stamp, read through getters and printed by
 * toString.
 */
package slim.women.exercise.workout.bean;

public class WeightRecord {

    private float weight;
    private long date;

    public WeightRecord(float weight, long date) {
        this.weight = weight;
        this.date = date;
    }

    public long getDate() {
        return date;
    }

    public float getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        return "WeightBean{" +
                "mWeight=" + weight +
                ", mDate=" + date +
                '}';
    }
}
