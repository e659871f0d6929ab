// Stand-in for the Pangle/CSJ ad SDK, an ad service that no registry serves: every load is
// answered at once with a blank ad, and nothing is fetched, shown from a network or paid for.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    /** Where in the app a full-screen or rewarded ad is shown. */
    public enum RitScenes {
        CUSTOMIZE_SCENES, GAME_GIFT_BONUS
    }
}
