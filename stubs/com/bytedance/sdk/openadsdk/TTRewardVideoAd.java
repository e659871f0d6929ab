// Stand-in for the Pangle/CSJ ad SDK, an ad service that no registry serves: every load is
// answered at once with a blank ad, and nothing is fetched, shown from a network or paid for.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * A blank rewarded video: showing it reports it shown, played to the end, the reward verified and
 * arrived, and closed, so the flow that waits on the reward goes on.
 */
public class TTRewardVideoAd {

    /** Keys of the reward's extra info. */
    public static final String KEY_REWARD_NAME = "reward_name";
    public static final String KEY_REWARD_AMOUNT = "reward_amount";
    public static final String KEY_SUGGESTED_PERCENT = "reward_percent";
    public static final String KEY_ERROR_CODE = "error_code";
    public static final String KEY_ERROR_MSG = "error_msg";

    private static final String REWARD_NAME = "reward";
    private static final int REWARD_AMOUNT = 1;

    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    /** Asked whether the user may watch another video for another reward. */
    public interface RewardAdPlayAgainController {
        void getPlayAgainCondition(int rewardAmount, Callback callback);

        interface Callback {
            void onConditionReturn(Bundle extraInfo);
        }
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** A blank ad offers no second video, so these are never called. */
    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
    }

    public void setRewardPlayAgainController(RewardAdPlayAgainController controller) {
    }

    /** Blank ads start no download. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            Bundle extraInfo = new Bundle();
            extraInfo.putString(KEY_REWARD_NAME, REWARD_NAME);
            extraInfo.putInt(KEY_REWARD_AMOUNT, REWARD_AMOUNT);
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(true, REWARD_AMOUNT, REWARD_NAME, 0, null);
            listener.onRewardArrived(true, 0, extraInfo);
            listener.onAdClose();
        });
    }
}
