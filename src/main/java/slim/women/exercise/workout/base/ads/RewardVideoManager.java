/*
 * Loads and shows a rewarded video ad and reports the outcome to three caller listeners. The
 * constructor stores the activity, ad code and listeners and creates the ad-native object. When
 * the ad requested by loadRewardAd arrives, it is stored, optionally shown at once, and given
 * listeners for the main video, the play-again video, a play-again controller and app downloads.
 * These callbacks share the rewarded flag: a valid reward or verified play-again sets it, a
 * main-video close with the flag set reports onRewarded and clears it, and a skip without it
 * reports onSkipped. Load errors go to VideoErrorListener, and showRewardAd plays the stored ad
 * once one has arrived.
 */
package slim.women.exercise.workout.base.ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardVideoManager {
    private String codeId;
    private TTRewardVideoAd rewardAd;
    private Activity activity;
    /**
     * Stays true from a valid reward until the next main-video close. Only the main listener's
     * onAdClose clears it, so it can carry across videos that close through other paths.
     */
    private boolean rewarded = false;
    /**
     * Callers set this before loading to have the ad shown as soon as it arrives.
     */
    public boolean showWhenLoaded = false;
    private RewardSession rewardSession;
    public boolean ready;
    private TTAdNative adNative;
    /**
     * Set on the first active-progress callback and cleared on idle. No other download callback
     * changes it.
     */
    private boolean downloading = false;
    private RewardCloseListener rewardCloseListener;
    private VideoErrorListener videoErrorListener;
    private RewardSkipListener skipListener;
    /**
     * playAgainLimit takes the controller's rewardAmount. playAgainRound copies it when a
     * play-again video shows and is read only by the log lines.
     */
    private int playAgainRound = 0, playAgainLimit = 0;
    /**
     * Called when the main video closes after a reward has been marked.
     */
    public interface RewardCloseListener {
        void onRewarded();
    }
    /**
     * Called only for a load error. Playback errors are only logged.
     */
    public interface VideoErrorListener {
        void onVideoError();
    }
    /**
     * Called when the main video is skipped before any reward was marked.
     */
    public interface RewardSkipListener {
        void onSkipped();
    }

    /**
     * videoErrorListener and skipListener must be non-null, because they are called without the
     * null check that guards rewardCloseListener.
     */
    public RewardVideoManager(Activity activity, String codeId, RewardCloseListener rewardCloseListener, VideoErrorListener videoErrorListener, RewardSkipListener skipListener) {
        this.activity = activity;
        this.codeId = codeId;
        this.rewardCloseListener = rewardCloseListener;
        this.videoErrorListener = videoErrorListener;
        this.skipListener = skipListener;
        adNative = AdSdkHolder.getAdManager().createAdNative(activity);
    }


    /**
     * Each call sends a new request, and the stored rewardAd is replaced when the new ad arrives.
     */
    public void loadRewardAd(){
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdLoadType(TTAdLoadType.LOAD)//用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.e("TTRewardManager", "Callback --> " + "onError: " + code + ", " + message);
                videoErrorListener.onVideoError();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("TTRewardManager", "Callback --> onRewardVideoAdLoad");
                rewardAd = ad;
                // With showWhenLoaded set, the ad is shown from this callback without waiting for
                // onRewardVideoCached.
                if(showWhenLoaded) showRewardAd();
                rewardSession = new RewardSession();
                rewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d("TTRewardManager", "Callback --> rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("TTRewardManager", "Callback --> rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("TTRewardManager", "Callback --> rewardVideoAd close");
                        // The reward is reported only at close, after the user leaves the ad.
                        // Example: a valid reward sets the flag, close calls onRewarded once and
                        // resets it, and a later close with no new reward reports nothing.
                        if (rewarded) {
                            if (rewardCloseListener != null) {
                                rewardCloseListener.onRewarded();
                            }
                            rewarded = false;
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("TTRewardManager", "Callback --> rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e("TTRewardManager", "Callback --> rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        Log.e("TTRewardManager", "Callback --> " + "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("TTRewardManager", "Callback --> rewardVideoAd has onSkippedVideo");
                        // A skip after a reward was marked is not reported. That user gets
                        // onRewarded at close instead.
                        if(!rewarded) {
                            skipListener.onSkipped();
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        // The flag is set only for a valid reward, so an invalid reward does not
                        // lead to onRewarded at close.
                        if (isRewardValid) rewarded = true;
                        // Reads the reward name, amount, suggested percent, code and message from
                        // the extra bundle for logging.
                        RewardInfo rewardInfo = new RewardInfo(extraInfo);
                        Log.e("TTRewardManager", "Callback --> rewardVideoAd has onRewardArrived " +
                                "\n奖励是否有效：" + isRewardValid +
                                "\n奖励类型：" + rewardType +
                                "\n奖励名称：" + rewardInfo.getName() +
                                "\n奖励数量：" + rewardInfo.getAmount() +
                                "\n建议奖励百分比：" + rewardInfo.getSuggestedPercent());
                        // An invalid reward logs its code and message and leaves the rewarded flag
                        // unchanged.
                        if (!isRewardValid) {
                            Log.d("TTRewardManager", "发送奖励失败" + " code：" + rewardInfo.getCode() + "\n msg：" + rewardInfo.getMsg());
                            return;
                        }
                        // 0：普通奖励
                        if (rewardType == 0) {
                            // Only logged. The type does not affect what is reported to the
                            // caller.
                            Log.d("TTRewardManager", "普通奖励发放，" + "name:" + rewardInfo.getName() + "\namount:" + rewardInfo.getAmount());
                        }
                    }
                });

                // Listener for the extra video offered after the first one. Its onAdClose is
                // empty, so a reward marked here is reported only when the main listener's
                // onAdClose runs.
                rewardAd.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        // Copies the limit recorded by getPlayAgainCondition so the following log
                        // lines can show it.
                        playAgainRound = playAgainLimit;
                        Log.d("TTRewardManager", "Callback --> " + "第 " + playAgainRound + " 次再看 rewardPlayAgain show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("TTRewardManager", "Callback --> " + "第 " + playAgainRound + " 次再看 rewardPlayAgain bar click");
                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("TTRewardManager", "Callback --> " + "第 " + playAgainRound + " 次再看 rewardPlayAgain complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e("TTRewardManager", "Callback --> " + "第 " + playAgainRound + " 次再看 rewardPlayAgain error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // Marks the reward on verify only when rewardVerify is true.
                        if (rewardVerify) rewarded = true;
                        Log.e("TTRewardManager", "Callback --> " + "第 " + playAgainRound + " 次再看 " + "rewardPlayAgain verify:" + rewardVerify +
                                " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("TTRewardManager", "Callback --> " + "第 " + playAgainRound + " 次再看 rewardPlayAgain has onSkippedVideo");
                    }

                    // Logging only. Play-again rewards are marked by onRewardVerify in this
                    // listener, not here.
                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        RewardInfo rewardInfo = new RewardInfo(extraInfo);
                        Log.e("TTRewardManager", "Callback --> " + "第 " + playAgainRound + " 次再看 rewardPlayAgain has onRewardArrived " +
                                "\n奖励是否有效：" + isRewardValid +
                                "\n奖励类型：" + rewardType +
                                "\n奖励名称：" + rewardInfo.getName() +
                                "\n奖励数量：" + rewardInfo.getAmount() +
                                "\n建议奖励百分比：" + rewardInfo.getSuggestedPercent());
                        if (rewardType == 0) {
                            Log.d("TTRewardManager", "再看一个普通奖励发放，" + "name:" + rewardInfo.getName() + "\namount:" + rewardInfo.getAmount());
                        }
                    }
                });

                // Always allows play-again and labels the reward with a fixed name and the
                // SDK-supplied amount. Example: rewardAmount 5 sends play_again_reward_amount "5个"
                // and sets playAgainLimit to 5.
                rewardAd.setRewardPlayAgainController(new TTRewardVideoAd.RewardAdPlayAgainController() {
                    @Override
                    public void getPlayAgainCondition(int rewardAmount, TTRewardVideoAd.RewardAdPlayAgainController.Callback callback) {
                        Bundle extraInfo = new Bundle();
                        extraInfo.putBoolean("play_again_allow", true);
                        extraInfo.putString("play_again_reward_name", "金币");
                        extraInfo.putString("play_again_reward_amount", rewardAmount + "个");  //金币数量 String 类型
                        playAgainLimit = rewardAmount;
                        // The result goes back through the callback rather than as a return value.
                        callback.onConditionReturn(extraInfo);
                    }
                });
                //监听下载进度
                rewardAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Idle resets the flag, so a download that starts later sets it again.
                        downloading = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        // Set only once per active period. Paused, failed, finished and installed
                        // events leave it unchanged.
                        if (!downloading) downloading = true;
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==,fileName=" + fileName + ",appName=" + appName);
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                // Caching is only logged. Neither showRewardAd nor showWhenLoaded waits for it.
                Log.e("TTRewardManager", "Callback --> " + "onRewardVideoCached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                Log.e("TTRewardManager", "Callback --> onRewardVideoCached");
            }
        });
    }

    /**
     * Does nothing until a load has succeeded. rewardAd is not cleared after showing, so it stays
     * stored until the next successful load replaces it. The ad is shown under CUSTOMIZE_SCENES
     * with the scene name "scenes_test".
     */
    public void showRewardAd(){
        if(rewardAd != null) {
            rewardAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
        }
    }
}
