package slim.women.exercise.workout;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import exercise.girls.fitness.weightloss.R;
import slim.women.exercise.workout.base.ads.AdSplashActivity;

/** Test steps as a person takes them: the app's start, and the screens that a screen opens. */
public final class AppFlow {
    private AppFlow() {
    }

    /** A first start: the splash, consent given in its dialog, then the main screen. */
    public static MainActivity startApp() {
        // The device plays any sound file: Robolectric's player knows none by itself.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Robolectric moves its clock on by a frame's time at each frame. The break pages redraw
        // every 20 ms, so at its 15 ms a frame one idle could run a whole break page; at 1 ms the
        // clock stays where the test puts it.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        AdSplashActivity splash = Robolectric.buildActivity(AdSplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_btn).performClick();
        ShadowDialog.reset();
        return follow(splash, MainActivity.class);
    }

    /** The activity that {@code from} started last, created and resumed; fails if it is another. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", next);
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        CONTROLLERS.put(controller.get(), controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<>();

    /** Back on {@code screen} once the screens over it have closed: it pauses and resumes. */
    public static void returnTo(Activity screen) {
        CONTROLLERS.get(screen).pause().resume();
        ShadowLooper.idleMainLooper();
    }

    /** {@code screen} built again from its saved state, as after a rotation. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T screen) {
        ActivityController<T> controller = (ActivityController<T>) CONTROLLERS.get(screen);
        controller.recreate();
        CONTROLLERS.put(controller.get(), controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The zone offset at which the local wall clock stands at 23:30 now (the app reads the real clock). */
    public static int zoneOffsetAtHalfPastEleven() {
        long day = 24 * 3600_000L;
        int offset = (int) Math.floorMod(23 * 3600_000L + 1800_000L - System.currentTimeMillis() % day, day);
        return offset > day / 2 ? offset - (int) day : offset;
    }
}
