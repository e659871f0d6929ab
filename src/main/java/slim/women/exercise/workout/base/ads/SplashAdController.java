package slim.women.exercise.workout.base.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * Follows a shown splash ad while its view stays in its container. While it shows, the splash
 * screen waits; when the view leaves, the splash is over and the callback's onClose runs.
 */
public class SplashAdController {
    private static SplashAdController instance;
    private boolean splashShowing;

    public interface SplashCallback {
        void onStart();

        void onClose();
    }

    public static SplashAdController getInstance() {
        if (instance == null) {
            instance = new SplashAdController();
        }
        return instance;
    }

    public boolean isSplashShowing() {
        return splashShowing;
    }

    /**
     * A splash view that is in no container is not on screen, and then nothing is followed.
     */
    public void showSplash(Activity activity, CSJSplashAd splashAd, View splashView, SplashCallback callback) {
        if (splashView == null || !(splashView.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup container = (ViewGroup) splashView.getParent();
        splashShowing = true;
        callback.onStart();
        container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                if (child != splashView) {
                    return;
                }
                container.setOnHierarchyChangeListener(null);
                splashShowing = false;
                if (!activity.isFinishing()) {
                    callback.onClose();
                }
            }
        });
    }
}
