/*
 * Loads and shows one full-screen video ad for a given Activity and ad code. loadAd requests the
 * ad asynchronously: the load callback stores the ad, and the cache callback marks it ready.
 * showAd plays the ad only when both have happened. It then clears the ad and the flag and records
 * the show time in UserPrefs, so another loadAd call is needed before the next show.
 */
package slim.women.exercise.workout.base.ads;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import slim.women.exercise.workout.base.UserPrefs;

public class FullScreenVideoManager {
    private String codeId;
    private Activity activity;
    private TTFullScreenVideoAd fullScreenAd;
    private boolean adReady = false;
    public FullScreenVideoManager(Activity activity, String codeID) {
        this.activity = activity;
        this.codeId = codeID;
    }


    public void loadAd() {
        // A new ad-native object is created from TTAdSdk's manager on every load.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        //step2:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.PRELOAD)//用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载
                .build();
        // Logs the milliseconds since the time returned by getInterstitialLastTime. The value is
        // only logged and gates nothing here.
        Log.d("TTHalfScreenManager", "时间差: " + (System.currentTimeMillis() - UserPrefs.getInstance(activity).getInterstitialLastTime()));
        //step3:请求广告，调用全屏视频广告异步请求接口
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // On error nothing is stored or reset, so fullScreenAd and adReady keep whatever
                // an earlier load left in them.
                Log.d("TTHalfScreenManager", "onError: " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.d("TTHalfScreenManager", "onFullScreenVideoAdLoad: ");
                // Stored as soon as it loads, but showAd still waits for the cached callback.
                fullScreenAd = ad;
                // Every interaction callback is empty, so showing, closing, skipping or finishing
                // the video runs no app logic.
                fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.d("TTHalfScreenManager", "onFullScreenVideoCached: ");
                // adReady is set only here and cleared when the ad is shown, so each new ad
                // must finish caching before it can be shown.
                adReady = true;
            }

            // This overload does nothing. Only the no-argument cached callback above sets adReady.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });

    }

    /**
     * Calling before the ad has both loaded and cached does nothing. There is no retry and no
     * queued show.
     */
    public void showAd() {
        if(fullScreenAd != null) {
            if(adReady){
                // Shown under the GAME_GIFT_BONUS scene, with no custom scene name.
                fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                // Cleared so the same ad object cannot be shown twice. Together with resetting
                // adReady, this forces a fresh loadAd before the next show.
                fullScreenAd = null;
                adReady = false;
                UserPrefs.getInstance(activity).setInterstitialShownTime(System.currentTimeMillis());
            }
        }
    }

}
