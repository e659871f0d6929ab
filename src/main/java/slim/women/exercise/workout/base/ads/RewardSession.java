package slim.women.exercise.workout.base.ads;

/**
 * One loaded reward video, from its load to its close. RewardVideoManager starts a new one for
 * each loaded ad.
 */
public class RewardSession {
}
