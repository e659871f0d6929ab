// Stand-in for the Pangle/CSJ ad SDK, an ad service that no registry serves: every load is
// answered at once with a blank ad, and nothing is fetched, shown from a network or paid for.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/** A blank splash ad: an empty view that closes by itself once shown. */
public class CSJSplashAd {

    private final View splashView;
    private SplashAdListener listener;

    CSJSplashAd(Context context) {
        splashView = new View(context);
    }

    public interface SplashAdListener {
        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);

        void onSplashAdShow(CSJSplashAd ad);
    }

    public interface SplashClickEyeListener {
        void onSplashClickEyeClick();

        void onSplashClickEyeClose();

        void onSplashClickEyeReadyToShow(CSJSplashAd ad);
    }

    public View getSplashView() {
        return splashView;
    }

    /** Blank ads open no page and download nothing. */
    public int getInteractionType() {
        return 0;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /** Blank ads start no download. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** A blank splash offers no click-eye, so it never reports one ready. */
    public void setSplashClickEyeListener(SplashClickEyeListener listener) {
    }

    /**
     * Puts the empty view into the container; on the main thread it then reports itself shown and
     * closed, and leaves the container.
     */
    public void showSplashView(ViewGroup container) {
        container.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onSplashAdShow(this);
                listener.onSplashAdClose(this, 0);
            }
            if (splashView.getParent() instanceof ViewGroup) {
                ((ViewGroup) splashView.getParent()).removeView(splashView);
            }
        });
    }

    public void showSplashClickEyeView(ViewGroup container) {
        if (splashView.getParent() == null) {
            container.addView(splashView);
        }
    }
}
