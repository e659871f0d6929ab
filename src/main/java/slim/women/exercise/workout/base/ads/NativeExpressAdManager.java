/*
 * Loads one native express ad at a caller-chosen size and shows it centred in a given FrameLayout.
 * The constructor stores the activity, ad code, container and size, and creates the ad-native
 * object. loadAd then requests one ad, renders the first ad in the returned list and binds its
 * listener. When rendering succeeds, the container is emptied, the ad view is added wrap-content
 * and centred, and the rendered flag is set.
 */
package slim.women.exercise.workout.base.ads;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class NativeExpressAdManager {
    private Activity activity;
    private String codeId;
    private FrameLayout container;
    private TTNativeExpressAd nativeAd;
    private TTAdNative adNative;
    /**
     * The boxed Float values are unboxed when the slot is built, so width and height must be
     * non-null by the time loadAd runs.
     */
    private Float width;
    private Float height;
    /**
     * Set on a successful render and never reset in this class.
     */
    private boolean rendered;

    public NativeExpressAdManager(Activity activity, String codeID, FrameLayout container, Float width, Float height) {
        this.activity = activity;
        this.codeId = codeID ;
        this.container = container;
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        this.width = width;
        this.height = height;
    }

    private void bindInteractionListener(TTNativeExpressAd expressAd) {
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {

            }

            @Override
            public void onAdShow(View view, int i) {
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                Log.d("TTNativeManager", "render fail:" + s);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Log.d("TTNativeManager", "render success:");
                rendered = true;
                // Wrap-content in both directions with Gravity.CENTER, so the ad keeps its
                // rendered size and sits in the middle of the container.
                FrameLayout.LayoutParams layoutParams =  new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER);
                // A null container is tolerated: the ad still counts as rendered but is attached
                // nowhere.
                if(container != null) {
                    container.removeAllViews();
                    container.addView(view,layoutParams);
                }
            }
        });
    }


    public void loadAd() {

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height) //期望个性化模板广告view的size

                .setAdLoadType(TTAdLoadType.PRELOAD)//用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载
                .build();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // A failure is only logged. There is no retry, and the container keeps what it
                // already shows.
                Log.d("TTNativeManager", "信息流广告请求失败 " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                Log.d("TTNativeManager", "信息流广告请求成功");
                // Only the first ad is used, matching the setAdCount(1) request.
                nativeAd = list.get(0);
                nativeAd.render();
                bindInteractionListener(nativeAd);
            }
        });
    }
}
