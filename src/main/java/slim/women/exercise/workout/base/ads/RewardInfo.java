package slim.women.exercise.workout.base.ads;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Reads the extra info that comes with a video reward. Values the bundle lacks read as null or 0.
 */
public class RewardInfo {
    private final Bundle extraInfo;

    public RewardInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo != null ? extraInfo : new Bundle();
    }

    public String getName() {
        return extraInfo.getString(TTRewardVideoAd.KEY_REWARD_NAME);
    }

    public int getAmount() {
        return extraInfo.getInt(TTRewardVideoAd.KEY_REWARD_AMOUNT);
    }

    public float getSuggestedPercent() {
        return extraInfo.getFloat(TTRewardVideoAd.KEY_SUGGESTED_PERCENT);
    }

    public int getCode() {
        return extraInfo.getInt(TTRewardVideoAd.KEY_ERROR_CODE);
    }

    public String getMsg() {
        return extraInfo.getString(TTRewardVideoAd.KEY_ERROR_MSG);
    }
}
