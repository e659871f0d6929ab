/*
 * Checks that the full-screen ad manager shows nothing before an ad is loaded. After a load, and
 * after the main looper has run, one showAd records a positive last-shown time in UserPrefs. The
 * first assertion only passes if the stored time starts at zero.
 */
package slim.women.exercise.workout.base.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;


import slim.women.exercise.workout.FreshAppRunner;
import slim.women.exercise.workout.base.UserPrefs;

@RunWith(FreshAppRunner.class)
public class FullScreenVideoManagerTest {

    @Test
    public void fullScreenAdShowsOnceAfterCachingAndStampsTheTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FullScreenVideoManager manager = new FullScreenVideoManager(activity, "slot");
        manager.showAd();
        assertEquals(0, UserPrefs.getInstance(activity).getInterstitialLastTime());
        manager.loadAd();
        // Idling runs the main-looper work that the load queued, so the ad is cached before the
        // second showAd.
        shadowOf(Looper.getMainLooper()).idle();
        manager.showAd();
        assertTrue(UserPrefs.getInstance(activity).getInterstitialLastTime() > 0);
    }
}
