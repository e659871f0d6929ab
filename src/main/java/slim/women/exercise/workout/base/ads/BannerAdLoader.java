/*
 * Loads one banner express ad into a caller-supplied FrameLayout through a single shared loader.
 * loadBanner stores the context and container in fields and creates an ad-native object, then
 * requestBannerAd tags the call with an incremented request number, builds a slot sized to the
 * screen width by 65, and starts an asynchronous load. When the ad arrives, the first one in the
 * list gets interaction and dislike listeners, which capture the container at bind time, and is
 * then rendered. A successful render swaps the rendered view into that captured container. The
 * callback that ends a request clears the shared fields, but only if no newer request has started
 * since.
 */
package slim.women.exercise.workout.base.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class BannerAdLoader {
    /**
     * Created on the first getInstance call, so every caller of loadBanner shares the fields
     * below.
     */
    private static BannerAdLoader instance;
    private TTAdNative adNative;
    private FrameLayout container;
    private Context context;
    /**
     * Each requestBannerAd call takes the incremented value as its ID, which lets later callbacks
     * tell whether they belong to the most recent request.
     */
    private int requestCount;
    public static BannerAdLoader getInstance() {
        if (instance == null) {
            instance = new BannerAdLoader();
        }
        return instance;
    }

    /**
     * Example: request 1 starts, then loadBanner starts request 2. When request 1's callback
     * arrives, 1 != 2, so the fields that request 2 still needs stay set. Request 2's own callback
     * then compares 2 == 2 and clears them.
     */
    private void releaseIfLatest(int request) {
        if (request == requestCount) {
            context = null;
            container = null;
            adNative = null;
        }
    }

    private void bindInteractionListener(TTNativeExpressAd expressAd) {
        // The container is captured now because the load callback nulls the field right after
        // calling render. The later render callback still reaches the right container through this
        // copy.
        final FrameLayout target = container;
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {

            }

            @Override
            public void onAdShow(View view, int i) {
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                Log.d("ExpressView", "render fail:" + (System.currentTimeMillis() - 0));
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Log.d("ExpressView", "render suc:" + (System.currentTimeMillis() - 0));
                if (target == null) return; // screens without an ad container (rest days) pass null
                target.removeAllViews();
                target.addView(view);
            }
        });
        // Bound here, while the context and container fields are still set, because the load
        // callback releases them as soon as render has been called.
        bindDislikeCallback(expressAd,false);


    }
    private void bindDislikeCallback(TTNativeExpressAd expressAd, boolean showDislike) {
        final FrameLayout target = container;
        // The context is cast to Activity, so loadBanner must be given an Activity context.
        // Choosing a dislike option empties the captured container, which removes the banner.
        expressAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                target.removeAllViews();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
    }
    private void requestBannerAd(String codeId) {
        // Pre-increment makes the first request 1. The captured value matches requestCount until
        // another request starts.
        final int request = ++requestCount;
        int width = ScreenUtils.getScreenWidth(context);
        ScreenUtils.initScreen(context);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 65)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // Empties whatever the container field holds when the error arrives, then releases
                // the fields only if this is still the latest request.
                if(container != null){
                    container.removeAllViews();
                }
                releaseIfLatest(request);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if(list.get(0) == null){
                    releaseIfLatest(request);
                    return;
                }
                TTNativeExpressAd expressAd = list.get(0);
                // The banner rotates every 30 seconds (30 * 1000 ms).
                expressAd.setSlideIntervalTime(30*1000);
                // Listeners are set before render so that the render result is delivered to them.
                bindInteractionListener(expressAd);
                expressAd.render();
                releaseIfLatest(request);
            }
        });
    }

    /**
     * Replaces the shared fields on every call. A request that is still pending binds its
     * listeners from whatever values are set at that moment.
     */
    public void loadBanner(Context context,FrameLayout container,String codeId) {
        this.context = context;
        this.container = container;
        adNative = AdSdkHolder.getAdManager().createAdNative(context);
        requestBannerAd(codeId);
    }
}
