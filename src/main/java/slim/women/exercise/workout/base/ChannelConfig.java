/*
 * Holds the distribution channel names and ad slot ids as static strings, plus checks that decide
 * whether ads may appear. Each check reads its inputs from UserPrefs.
 */
package slim.women.exercise.workout.base;

import android.content.Context;

public class ChannelConfig {

    public static String xiaomiChannel = "xiaomi";

    public static String oppoChannel = "oppo";

    public static String vivoChannel = "vivo";

    public static String huaweiChannel = "huawei";

    public static String googlePlayChannel = "google play";

    public static String adAppId = "YOUR_AD_APP_ID";

    public static String firstAdSlotId = "YOUR_AD_SLOT_ID_1";

    public static String secondAdSlotId = "YOUR_AD_SLOT_ID_2";

    public static String thirdAdSlotId = "YOUR_AD_SLOT_ID_3";

    public static String fourthAdSlotId = "YOUR_AD_SLOT_ID_4";

    public static String fifthAdSlotId = "YOUR_AD_SLOT_ID_5";

    public static String analyticsAppKey = "YOUR_ANALYTICS_APP_KEY";

    // The names the screens use, one slot per ad kind: splash, reward, banner, full-screen, native.
    public static String adSlotKeyG = firstAdSlotId;

    /**
     * Static initializers run in textual order and copy the current value. These aliases therefore
     * keep the slot id present at class load, even if the source field is reassigned later.
     */
    public static String adSlotKeyH = secondAdSlotId, rewardVideoSlot = secondAdSlotId;

    public static String adSlotKeyJ = thirdAdSlotId, bannerAdSlot = thirdAdSlotId, bannerSlot = thirdAdSlotId, partBannerSlot = thirdAdSlotId;

    public static String adSlotKeyK = fourthAdSlotId, fullScreenAdSlot = fourthAdSlotId, fullScreenVideoSlot = fourthAdSlotId, MUSIC_SLOT = fourthAdSlotId, MEAL_PLAN_AD_ID = fourthAdSlotId;

    public static String DIET_AD_ID = fifthAdSlotId;

    public static String adSlotKeyL = analyticsAppKey;

    public static boolean isKnownChannel(Context context){
        // getUserFrom falls back to googlePlayChannel. A user with no stored channel is therefore
        // outside the four names compared here, and this returns false.
        String userFrom= UserPrefs.getInstance(context).getUserFrom();
        return userFrom.equals(xiaomiChannel) || userFrom.equals(oppoChannel) || userFrom.equals(vivoChannel) || userFrom.equals(huaweiChannel);
    }

    //Splash广告是否可展示
    public static boolean isAdCooldownOver(Context context) {
        // More than 60000 ms must have passed, strictly. With nothing stored, the last time reads
        // as 0, so the first check passes.
        boolean isOverOneMinute = (System.currentTimeMillis() - UserPrefs.getInstance(context).getSplashLastTime()) > 60 * 1000;
        return isOverOneMinute;
    }

    public static Boolean shouldShowAds(Context context) {
        // True only when all four flags are false. Because isFirebaseRemoveAds defaults to true
        // for a known channel, users on those channels see no ads until that flag is stored as
        // false.
        return !UserPrefs.getInstance(context).isPremiumUser() && !UserPrefs.getInstance(context).isRemoveAdsForever() &&  !UserPrefs.getInstance(context).isRemoveAdsTemporary() && !UserPrefs.getInstance(context).isFirebaseRemoveAds();
    }
}
