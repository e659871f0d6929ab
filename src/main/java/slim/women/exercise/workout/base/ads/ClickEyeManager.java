package slim.women.exercise.workout.base.ads;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * The splash's click-eye: once the ad reports it ready, the full splash view leaves the screen and
 * the ad shows its small click-eye view instead. Shared by the splash screen and its listeners.
 */
public class ClickEyeManager {
    private static final int ERROR_NOT_READY = 1;
    private static ClickEyeManager instance;
    private CSJSplashAd splashAd;
    private boolean clickEyeReady;
    private boolean clickEyeShowing;

    public interface ClickEyeCallback {
        void onReady();

        void onFail(int code);
    }

    public static ClickEyeManager getInstance() {
        if (instance == null) {
            instance = new ClickEyeManager();
        }
        return instance;
    }

    /** Keeps the splash ad for a later click-eye. */
    public void attach(CSJSplashAd splashAd, View splashView, View decorView) {
        this.splashAd = splashAd;
    }

    public void setClickEyeReady(boolean ready) {
        clickEyeReady = ready;
    }

    public boolean isClickEyeShowing() {
        return clickEyeShowing;
    }

    /**
     * Takes the full splash view off the screen and reports ready, or fails when the ad has not
     * reported the click-eye ready or no splash is attached.
     */
    public void prepare(View view, ViewGroup container, ClickEyeCallback callback) {
        if (!clickEyeReady || splashAd == null || view == null) {
            callback.onFail(ERROR_NOT_READY);
            return;
        }
        clickEyeShowing = true;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        callback.onReady();
    }

    /** Lets go of the splash; the click-eye view itself belongs to the ad from here on. */
    public void dismissClickEye() {
        clickEyeShowing = false;
        splashAd = null;
    }
}
