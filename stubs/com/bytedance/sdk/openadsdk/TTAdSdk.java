// Stand-in for the Pangle/CSJ ad SDK, an ad service that no registry serves: every load is
// answered at once with a blank ad, and nothing is fetched, shown from a network or paid for.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {

    private static final TTAdManager manager = new TTAdManager();

    public static void init(Context context, String appId) {
        Log.d("TTAdSdk", "ad stand-in started for app " + appId);
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
