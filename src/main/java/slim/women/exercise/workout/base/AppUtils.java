/*
 * Helpers for the workout app, mostly about ads and install age. The first-install time is kept in
 * the global preferences: recordFirstInstall writes it once, syncAppFirstInstall copies it into
 * the core preferences, and the isInstalled* checks and shouldShowHalfScreen read it.
 * shouldShowHalfScreen and updateHalfScreenState read and update interstitial and temporary
 * ad-free timing kept in UserPrefs. The other helpers cover pixel sizing, the current date, banner
 * ids, network state, launching intents, rounding and sharing. Prefs gives the water screen's
 * preference file, mode, keys and today's date key.
 */
package slim.women.exercise.workout.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.core.app.ShareCompat;

import exercise.girls.fitness.weightloss.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import slim.women.exercise.workout.WorkoutApplication;
import slim.women.exercise.workout.db.PreferenceProvider;
import core.common.prefs.CorePrefs;

public class AppUtils {

    /**
     * The banner images, in order; getBannerResIds reads them by index from 0.
     */
    public static final int[] bannerIds = new int[]{
            R.mipmap.banner_1,
            R.mipmap.banner_2,
            R.mipmap.banner_3
    };

    private static final String KEY_FIRST_INSTALL_MILLIS = "first_install_millis";
    private static final String KEY_APP_FIRST_INSTALL = "app_first_install_millis";

    // 判断插屏广告是否处于可显示的时间
    public static boolean shouldShowHalfScreen(Context context) {
        boolean isCanShow=true;
        int duration = 1000 * 30; // 默认30s
        // The gap after the last interstitial is 30 s once the install is over a day old and 60 s
        // before that. For example, 45 s since the last one shows an ad on day two but not on day
        // one.
        if (isInstalledOverDays(1)) { // 在安装一天以上，广告显示的间隔时间为30s
            duration = 1000 * 30;
        }
        else{
            duration=60000;
        }
        isCanShow = (System.currentTimeMillis()-UserPrefs.getInstance(context).getInterstitialLastTime()) > duration;
        Log.d("TTHalfScreenManager","时间差: "+(System.currentTimeMillis()-UserPrefs.getInstance(context).getInterstitialLastTime())+" iscanshow: "+isCanShow);
        return isCanShow;
    }
    // 免广告时间已过则清除临时免广告状态
    public  static  void updateHalfScreenState(Context context){
        if (UserPrefs.getInstance(context).isRemoveAdsTemporary()) {
            long afterRemove = System.currentTimeMillis() - UserPrefs.getInstance(context).getAdFreeStartTime();
            // 这里是判断是否已经过了免广告的总时间，和上面判断中插是否显示的的方法一样
            if (afterRemove < UserPrefs.getInstance(context).getRemoveAdTime()) {
                UserPrefs.getInstance(context).setRemoveAdsTemporary(true);
            } else {
                UserPrefs.getInstance(context).setRemoveAdsTemporary(false);
                UserPrefs.getInstance(context).setAdFreeStartTime(0L);
            }
        }
    }

        // 在应用第一次安装的时候记录安装时间
    public static void recordFirstInstall() {
        SharedPreferences pref = PreferenceProvider.getGlobalPrefs();
        // A stored value below 0, or no value at all (read as -1), means no install time yet, so
        // the first call wins and later calls keep it.
        if (pref.getLong(KEY_FIRST_INSTALL_MILLIS, -1) < 0L) {
            // 记录当前的安装时间
            pref.edit().putLong(KEY_FIRST_INSTALL_MILLIS, System.currentTimeMillis()).apply();
        }
    }

    /**
     * The core preferences key is written only while it is unset or negative. If this runs before
     * recordFirstInstall, -1 is copied, and a later call replaces it because it is still negative.
     */
    public static void syncAppFirstInstall(){
        SharedPreferences newPref = PreferenceProvider.getGlobalPrefs();
        long newInstall = newPref.getLong(KEY_FIRST_INSTALL_MILLIS, -1);
        SharedPreferences corePre = CorePrefs.getPrefs();
        if (corePre.getLong(KEY_APP_FIRST_INSTALL, -1) < 0L) {
            corePre.edit().putLong(KEY_APP_FIRST_INSTALL, newInstall).apply();
        }
    }
    public static int dpToPx(float dp) {
        float density = WorkoutApplication.getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 15 dp at
        // density 1.5 is 22.5 + 0.5 = 23 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 获取当前的日期
     */
    public static String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        // Gives the zero-padded day, month and four-digit year joined by dashes, in the device's
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String dateString = sdf.format(date);
        return dateString;
    }
    /**
     * count must not exceed bannerIds.length (3), since index i reads the array directly and a
     * larger count throws. A count of 0 gives an empty list.
     */
    public static List<Integer> getBannerResIds(int count) {
        List<Integer> resultList = new ArrayList<>();
        for (int i=0;i<count;i++){
            resultList.add(AppUtils.bannerIds[i]);
        }
        return resultList;
    }
    public static long getFirstInstallMillis(){
        SharedPreferences pref = PreferenceProvider.getGlobalPrefs();
        // With no install recorded this returns the current time, so the app counts as installed
        // just now.
        return pref.getLong(KEY_FIRST_INSTALL_MILLIS, System.currentTimeMillis());
    }

    public static int getScreenShortSide() {
        // 获取屏幕的最短边，无视横竖屏模式
        int w = Resources.getSystem().getDisplayMetrics().widthPixels;
        int h = Resources.getSystem().getDisplayMetrics().heightPixels;
        return (w < h) ? w : h;
    }
    public static boolean isInstalledOverDays(int days) {
        SharedPreferences pref = PreferenceProvider.getGlobalPrefs();
        long now = System.currentTimeMillis();
        // Defaulting to now makes the age 0 when nothing is recorded, so this is false for any
        // days >= 0. days * DAY_IN_MILLIS is computed as a long.
        long installMillis = pref.getLong(KEY_FIRST_INSTALL_MILLIS, now);
        return now - installMillis > days * DateUtils.DAY_IN_MILLIS;
    }

    public static boolean isInstalledWithinDays(int days) {
        SharedPreferences pref = PreferenceProvider.getGlobalPrefs();
        long now = System.currentTimeMillis();
        // With no record the age is 0, so this is true for any positive days.
        long installMillis = pref.getLong(KEY_FIRST_INSTALL_MILLIS, now);
        return now - installMillis < days * DateUtils.DAY_IN_MILLIS;
    }

    /**
     * 判断是否有网络
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context, a missing ConnectivityManager or no active network all give false.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据action和uri直接启动处理的Activity
     */
    public static boolean startIntentActivity(Context context, String action, String uri, String classPackage) {
        boolean success = false;
        try {
            Uri data = Uri.parse(uri);
            Intent intent = new Intent(action, data);

            // An empty or null package leaves the intent open to any app that can handle it.
            if (!TextUtils.isEmpty(classPackage)) {
                intent.setPackage(classPackage);
            }
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (!Activity.class.isInstance(context)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);

            success = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return success;
    }

    public static boolean openViewUri(Context context, String uri, String classPackage) {
        return startIntentActivity(context, Intent.ACTION_VIEW, uri, null);
    }
    /**
     * 对 {@link Float} 类型的值进行锐化处理
     * <p>
     * 有的时候一个float值计算得到的结果不是我们想要的精确值(如 0.999999)
     * 当前方法会把0.99999进行四舍五入逻辑判断，最终返回一个更精确的 float 值
     * @param f 要进行锐化处理的float值.
     * @param scale 小数点后的精度
     */
    public static float roundToScale(float f, int scale) {
        // Going through Float.toString keeps the short decimal text, not the float's full binary
        // value. For example, 2.345f at scale 2 becomes "2.345", which rounds half-up to 2.35.
        BigDecimal bigDecimal = new BigDecimal(Float.toString(f));
        return bigDecimal.setScale(scale, bigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 分享该应用
     */
    public static void shareApp(Activity activity){
        String shareContent = "The pedometer is a excellent step Counter app: " + "market://details?id=" + activity.getPackageName();
        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(activity);
        builder.setType("text/plain");
        builder.setText(shareContent);
        builder.startChooser(); //弹出分享选择框
    }

    /**
     * Names of the water screen's preferences: the file, mode and keys that WaterSettingActivity,
     * WaterTargetInputDialog and the notification also use, and today's key for the water store.
     */
    public static class Prefs {
        public static String prefsName() {
            return "user_pref";
        }

        public static int privateMode() {
            return Context.MODE_PRIVATE;
        }

        public static String targetIntakeKey() {
            return "totalintake";
        }

        public static String notificationSwitchKey() {
            return "notification_water_switch";
        }

        public static String currentDate() {
            // Today's date as dd-MM-yyyy, so the water store gets a new key each day.
            return getCurrentDate();
        }
    }
}
