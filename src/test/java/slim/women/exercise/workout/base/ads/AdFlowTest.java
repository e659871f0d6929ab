package slim.women.exercise.workout.base.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import slim.women.exercise.workout.base.UserPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until WorkoutApplication compiles
public class AdFlowTest {

    @Test
    public void rewardIsReportedOnceOnCloseWhenShownOnArrival() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger rewarded = new AtomicInteger();
        RewardVideoManager manager = new RewardVideoManager(activity, "slot", rewarded::incrementAndGet,
                () -> { throw new AssertionError("load error"); }, () -> { throw new AssertionError("skipped"); });
        manager.loadRewardAd();
        manager.showWhenLoaded = true;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rewarded.get());
    }

    @Test
    public void fullScreenAdShowsOnceAfterCachingAndStampsTheTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FullScreenVideoManager manager = new FullScreenVideoManager(activity, "slot");
        manager.showAd();
        assertEquals(0, UserPrefs.getInstance(activity).getInterstitialLastTime());
        manager.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        manager.showAd();
        assertTrue(UserPrefs.getInstance(activity).getInterstitialLastTime() > 0);
    }

    @Test
    public void bannerWithoutContainerIsDropped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdLoader.getInstance().loadBanner(activity, null, "slot");
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout container = new FrameLayout(activity);
        BannerAdLoader.getInstance().loadBanner(activity, container, "slot");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
    }
}
