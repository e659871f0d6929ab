/*
 * Weight tracker screen that may preload a full-screen video ad on creation and show it when the
 * title bar back arrow is tapped. The ad manager sits in a static field, while ownFullScreenVideo
 * records which manager this activity made, so onDestroy releases only its own.
 */
package slim.women.exercise.workout.weightTracker;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import exercise.girls.fitness.weightloss.R;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.StatusBarHelper;
import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.ChannelConfig;
import slim.women.exercise.workout.base.ads.FullScreenVideoManager;

public class WeightTrackerActivity extends BaseActivity {
    /**
     * Static; cleared when the activity that created it is destroyed, otherwise null.
     */
    public static FullScreenVideoManager fullScreenVideo;
    /**
     * Lets onDestroy tell whether the static field still holds this activity's manager or one set
     * by a later instance.
     */
    private FullScreenVideoManager ownFullScreenVideo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_tracker);
        StatusBarHelper.setStatusBarColor(this,R.color.color_status_purple);
        // The ad is created and loaded only when AppUtils.isInstalledOverDays(0) holds; otherwise
        // the static field is left unchanged.
        if (AppUtils.isInstalledOverDays(0)) {
            fullScreenVideo = new FullScreenVideoManager(this, ChannelConfig.fullScreenAdSlot);
            ownFullScreenVideo = fullScreenVideo;
            fullScreenVideo.loadAd();
        }
        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fullScreenVideo == ownFullScreenVideo) {
            fullScreenVideo = null;
        }
        ownFullScreenVideo = null;
    }

    private void initTitleBar() {
        View title_bar_back = findViewById(R.id.title_bar_arrow);
        TextView title_bar_text = findViewById(R.id.title_bar_text);
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is shown after onBackPressed, and only if a manager exists and
                // shouldShowHalfScreen allows it.
                onBackPressed();
                if (fullScreenVideo != null && AppUtils.shouldShowHalfScreen(WeightTrackerActivity.this)) {
                    fullScreenVideo.showAd();
                }
            }
        });
        title_bar_text.setText(R.string.weight_tracker);

    }
}
