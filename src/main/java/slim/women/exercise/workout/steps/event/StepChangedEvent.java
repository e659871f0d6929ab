/*
 * Carries a step count to subscribers. getSteps returns the count passed to the constructor.
 */
package slim.women.exercise.workout.steps.event;

public class StepChangedEvent {
    private int stepCount;

    public StepChangedEvent(int stepCount, long interval) {
        this.stepCount = stepCount;
        double time=Math.pow(10,6);
    }
    public int getSteps() {
        return stepCount;
    }
}
