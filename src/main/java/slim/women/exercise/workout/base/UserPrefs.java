/*
 * Wraps one private SharedPreferences file named user_pref behind a process-wide singleton, with
 * typed getters and setters and one key string per setting. Every setter writes with commit, so
 * the value is on disk when the call returns. The ad checks in ChannelConfig read the premium,
 * remove-ads, cooldown and channel values from here. isFirebaseRemoveAds in turn calls back into
 * ChannelConfig with the stored appContext.
 */
package slim.women.exercise.workout.base;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {

    /**
     * Created lazily by getInstance and never replaced, so all later callers share the first prefs
     * handle.
     */
    private static UserPrefs instance;
    private static Context appContext;

    private String premiumUserKey = "isPremiumUser";
    private String removeAdsKey = "isRemoveAds";
    private String removeAdsForeverKey = "isRemoveAdsForever";
    private String removeAdsTemporaryKey ="isRemoveAdsTemporary";
    private String adFreeStartTimeKey = "adFreeStartTime";
    private String firstEnterDietKey = "isFirstEnterDiet";
    private String workoutCountKey = "workoutCount";
    private String userFromKey = "userFrom";
    private String currentPlanKey = "currentPlan";
    private String firebaseRemoveAdsKey="isFirebaseRemoveAds";
    private String firstUserAppKey= "isFirstUserAPP";
    private String rewardKey= "reward_key";
    private String interstitialLastTimeKey= "show_interstitial_last_time";
    private String splashLastTimeKey= "show_splash_last_time";
    private String agreePrivacyKey= "isAgreePrivacy";
    private String standardDietKey ="isStandardDiet";
    private String removeAdTimeKey ="removeAdTime";

    private SharedPreferences prefs;

    private UserPrefs(Context appContext) {
        prefs = appContext.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
    }

    /**
     * The first caller's application context opens the preferences. appContext is replaced by each
     * caller's application context, and isFirebaseRemoveAds reads the latest one.
     */
    public static UserPrefs getInstance(Context context) {

        if (instance == null) {
            instance = new UserPrefs(context.getApplicationContext());
        }

        appContext =  context == null ? null : context.getApplicationContext();
        return instance;
    }

    public void setCurrentPlan(int currentPlan){
        prefs.edit().putInt(currentPlanKey, currentPlan).commit();
    }

    public int getCurrentPlan(){
        // The default of 0 means no plan has been stored yet.
        return prefs.getInt(currentPlanKey, 0);
    }

    public void setInterstitialShownTime(long time) {
        prefs.edit().putLong(interstitialLastTimeKey, time).commit();
    }

    public void setSplashShownTime(long time) {
        prefs.edit().putLong(splashLastTimeKey, time).commit();
    }

    public void setAgreePrivacy(boolean isAgree) {
        prefs.edit().putBoolean(agreePrivacyKey, isAgree).commit();
    }

    public boolean isAgreePrivacy() {
        return prefs.getBoolean(agreePrivacyKey, false);
    }

    public boolean isFirebaseRemoveAds(){
        // The default depends on the channel. With the key unset, a known channel gives true and
        // any other gives false; once a value is stored, it wins either way.
        if(ChannelConfig.isKnownChannel(appContext)){
            return prefs.getBoolean(firebaseRemoveAdsKey, true);
        }
        return prefs.getBoolean(firebaseRemoveAdsKey, false);
    }

    public long getInterstitialLastTime() {
        return prefs.getLong(interstitialLastTimeKey, 0);
    }

    /**
     * Shares splashLastTimeKey with setSplashShownTime. The 0 default means no splash has been
     * recorded.
     */
    public long getSplashLastTime() {
        return prefs.getLong(splashLastTimeKey, 0);
    }
    public boolean isPremiumUser() {
        return prefs.getBoolean(premiumUserKey, false);
    }

    public boolean isRemoveAds() {
        return prefs.getBoolean(removeAdsKey, false);
    }

    public boolean isRemoveAdsForever() {
        return prefs.getBoolean(removeAdsForeverKey, false);
    }

    public boolean isRemoveAdsTemporary(){
        return prefs.getBoolean(removeAdsTemporaryKey, false);
    }

    public void setFirstEnterDiet(boolean isFirstEnter) {
        prefs.edit().putBoolean(firstEnterDietKey, isFirstEnter).commit();
    }

    public void setFirstUserApp(boolean isFirstEnter) {
        prefs.edit().putBoolean(firstUserAppKey, isFirstEnter).commit();
    }

    public void setRemoveAdsTemporary(boolean isRemoveAdsTemporary) {
        prefs.edit().putBoolean(removeAdsTemporaryKey, isRemoveAdsTemporary).commit();
    }

    public void setStandardDiet(boolean isStandardDiet) {
        prefs.edit().putBoolean(standardDietKey, isStandardDiet).commit();
    }

    public boolean isStandardDiet() {
        // Unlike the other flags here, this one defaults to true, so it reads as true until a
        // value is stored.
        return prefs.getBoolean(standardDietKey, true);
    }

    public int getWorkoutCount() {
        return prefs.getInt(workoutCountKey, 0);
    }

    public void setWorkoutCount(int workoutCount) {
        prefs.edit().putInt(workoutCountKey, workoutCount).commit();
    }

    public void setRemoveAdTime(long removeAdTime) {
        prefs.edit().putLong(removeAdTimeKey, removeAdTime).commit();
    }

    public long getRemoveAdTime() {
        return prefs.getLong(removeAdTimeKey, 0L);
    }

    public void setAdFreeStartTime(Long startTime) {
        // putLong takes a primitive, so the Long is unboxed, and a null argument throws
        // NullPointerException before anything is written.
        prefs.edit().putLong(adFreeStartTimeKey, startTime).commit();
    }

    public Long getAdFreeStartTime() {
        // Boxes the stored long, which is 0 when no start time has been saved.
        return prefs.getLong(adFreeStartTimeKey, 0L);
    }

    public void setUserFrom(String userFrom){
        prefs.edit().putString(userFromKey, userFrom).commit();
    }

    public String getUserFrom(){
        // Unset means googlePlayChannel, which isKnownChannel does not count as known.
        return prefs.getString(userFromKey, ChannelConfig.googlePlayChannel);
    }

    public void setRewardKey(int rewards){
        prefs.edit().putInt(rewardKey, rewards).commit();
    }

    public int getRewardKey(){
        return prefs.getInt(rewardKey, 0);
    }
}
