/*
 * Shows one challenge, chosen by the int "challenge" extra, and lets the user pick a target from a
 * three-column grid. The start button then opens ChallengeExerciseActivity with the challenge type
 * and that target. onCreate finds the views and builds both adapters before calling updateViews,
 * which needs all of them. The target is read from the adapter that matches the type only when
 * start is pressed. The activity is registered on the default EventBus from onCreate to onDestroy,
 * and it finishes itself whenever a SharedInstance event is posted.
 */
package slim.women.exercise.workout.challenge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import exercise.girls.fitness.weightloss.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.StatusBarHelper;
import slim.women.exercise.workout.challenge.exercise.ChallengeExerciseActivity;
import slim.women.exercise.workout.excercise.SharedInstance;

public class ChallengeActivity extends BaseActivity {
    private ImageView closeButton;
    private TextView startButton;

    private TextView titleText, detailText, selectTargetText;
    private ImageView bannerImage;
    private int challengeType;
    private RecyclerView targetRecycler;

    private TargetTimeAdapter timeAdapter;
    private TargetRepsAdapter repsAdapter;

    /**
     * Holds seconds for the plank and reps for squat and push-up. It is filled only by
     * resolveTargetValue when start is pressed.
     */
    private int targetValue;

    // Challenge types: 0 = plank, 1 = squat, 2 = push-up
    private void updateViews() {
        Intent intent = getIntent();
        // A missing extra defaults to 0, the plank.
        challengeType = intent.getIntExtra("challenge", 0);
        // A type outside 0 to 2 leaves the layout's own content and sets no adapter on the grid.
        switch (challengeType) {
            case 0:
                bannerImage.setImageResource(R.drawable.challenge_plank_banner);
                titleText.setText(R.string.challenge_plank);
                detailText.setText(R.string.challenge_plank_detail);
                selectTargetText.setText(R.string.challenge_plank_select_goal);
                targetRecycler.setAdapter(timeAdapter);
                break;
            case 1:
                bannerImage.setImageResource(R.drawable.challenge_squat_banner);
                titleText.setText(R.string.challenge_squat);
                detailText.setText(R.string.challenge_squat_detail);
                selectTargetText.setText(R.string.challenge_squat_select_goal);
                targetRecycler.setAdapter(repsAdapter);
                break;
            case 2:
                bannerImage.setImageResource(R.drawable.challenge_pushup_banner);
                titleText.setText(R.string.challenge_pushup);
                detailText.setText(R.string.challenge_pushup_detail);
                selectTargetText.setText(R.string.challenge_pushup_select_goal);
                targetRecycler.setAdapter(repsAdapter);
            // Case 2 falls into the empty default, so that has no further effect.
            default:
        }
    }

    /**
     * This reads the adapter's public selection. The adapters start at 120 s and 20 reps, so
     * pressing start without tapping an option uses those values. Any other type leaves
     * targetValue unchanged, which is 0 if it was never set.
     */
    private void resolveTargetValue() {
        switch (challengeType) {
            case 0:
                targetValue = timeAdapter.selectedSeconds;
                break;
            case 1:
                targetValue = repsAdapter.selectedReps;
                break;
            case 2:
                targetValue = repsAdapter.selectedReps;
                break;
            default:
        }
    }

    public static Intent createIntent(Context context, int exercise) {
        Intent intent = new Intent(context, ChallengeActivity.class);
        intent.putExtra("challenge", exercise);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * The event is delivered on the main thread, so finish runs there, whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDayActivityEvent(SharedInstance event) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must be paired with the unregister in onDestroy, or the bus keeps a
        // reference to this finished activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_workout_challenge);
        StatusBarHelper.setStatusBarColor(this, R.color.challenge_activity_status_bar);

        bannerImage = findViewById(R.id.challenge_head_image);
        titleText = findViewById(R.id.workout_challenge_title);
        detailText = findViewById(R.id.workout_challenge_detail);
        selectTargetText = findViewById(R.id.text_select_target);

        targetRecycler = findViewById(R.id.target_recyclerView);
        targetRecycler.setHasFixedSize(true);
        // Nested scrolling is turned off so the grid does not scroll on its own inside its parent.
        ViewCompat.setNestedScrollingEnabled(targetRecycler, false);

        timeAdapter = new TargetTimeAdapter(this);
        repsAdapter = new TargetRepsAdapter(this);

        // With three columns, the six target options form two rows.
        targetRecycler.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));


        closeButton = findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        startButton = findViewById(R.id.challenge_start_btn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolveTargetValue();
                // The type and target passed here are the values resolved just above, at the
                // moment of the click.
                Intent intent = ChallengeExerciseActivity.createIntent(getApplicationContext(), challengeType, targetValue);
                startActivity(intent);
            }
        });

        // This must run last, because it uses the views and the adapters created above.
        updateViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
