package slim.women.exercise.workout.base.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import slim.women.exercise.workout.base.ChannelConfig;

/**
 * Starts the ad SDK with the app's ad id, once the user has agreed to the privacy terms, and hands
 * out its manager to the ad loaders.
 */
public class AdSdkHolder {

    public void init(Context context) {
        TTAdSdk.init(context.getApplicationContext(), ChannelConfig.adAppId);
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
