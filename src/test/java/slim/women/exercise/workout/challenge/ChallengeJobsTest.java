/*
 * Drives the challenge tab end to end. A card opens ChallengeActivity, a target row is chosen and
 * started, and ChallengeExerciseActivity plays that challenge's action with the chosen count in
 * its title. start carries each run past the opening break to the first action. The plank test
 * then advances the clock to the final step and leaves through the finish page.
 */
package slim.women.exercise.workout.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static slim.women.exercise.workout.Screens.row;
import static slim.women.exercise.workout.Screens.text;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.AppFlow;
import slim.women.exercise.workout.FreshAppRunner;
import slim.women.exercise.workout.MainActivity;
import slim.women.exercise.workout.Screens;
import slim.women.exercise.workout.action.ActionList;
import slim.women.exercise.workout.base.WorkoutDescriptions;
import slim.women.exercise.workout.challenge.exercise.ChallengeExerciseActivity;

@RunWith(FreshAppRunner.class)
public class ChallengeJobsTest {

    /** The challenge card at {@code card}, its target at {@code target} chosen and started. */
    private static ChallengeExerciseActivity start(MainActivity main, int card, int target, int prompt) {
        row(main, R.id.challenge_list, card).performClick();
        ChallengeActivity challenge = AppFlow.follow(main, ChallengeActivity.class);
        // The prompt text confirms which challenge opened before a target is picked.
        assertEquals(challenge.getString(prompt), text(challenge, R.id.text_select_target));
        row(challenge, R.id.target_recyclerView, target).findViewById(R.id.challenge_target_text).performClick();
        challenge.findViewById(R.id.challenge_start_btn).performClick();
        ChallengeExerciseActivity player = AppFlow.follow(challenge, ChallengeExerciseActivity.class);
        // Skipping the break and idling the looper puts the player on the action, so each title
        // begins at zero of the target.
        player.findViewById(R.id.break_skip).performClick();
        ShadowLooper.idleMainLooper();
        return player;
    }

    @Test
    public void plankChallengeRunsForTheChosenTimeToItsFinishPage() {
        MainActivity main = Screens.tab(2);
        ChallengeExerciseActivity player = start(main, 0, 0, R.string.challenge_plank_select_goal);
        String plank = new WorkoutDescriptions(player).getSubtitle(ActionList.dayOne.getActions()[0].getId());
        // Plank target 0 sets 60 and uses the subtitle of the first action of dayOne.
        assertEquals("0/60  " + plank, text(player, R.id.exercise_title));
        // After 59 seconds the player is at step 3; three more seconds reach step 5, where the
        // finish page's back arrow ends the activity.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals(3, ChallengeExerciseActivity.getCurrentStep());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(5, ChallengeExerciseActivity.getCurrentStep());
        player.findViewById(R.id.finish_back_arrow).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void squatAndPushUpAskForRepsAndPlayTheirOwnActionWithTheChosenCount() {
        MainActivity main = Screens.tab(2);
        // Squat target row 3 sets 40 and push-up target row 0 sets 15; each title uses the first
        // action of its own list, dayTwo or dayThree.
        ChallengeExerciseActivity squat = start(main, 1, 3, R.string.challenge_squat_select_goal);
        WorkoutDescriptions descriptions = new WorkoutDescriptions(main);
        assertEquals("0/40  " + descriptions.getSubtitle(ActionList.dayTwo.getActions()[0].getId()),
                text(squat, R.id.exercise_title));
        // The squat player is closed so the push-up run starts again from the main screen.
        squat.finish();
        ChallengeExerciseActivity pushUp = start(main, 2, 0, R.string.challenge_pushup_select_goal);
        assertEquals("0/15  " + descriptions.getSubtitle(ActionList.dayThree.getActions()[0].getId()),
                text(pushUp, R.id.exercise_title));
    }
}
