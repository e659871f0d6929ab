/*
 * Splash screen that either asks for privacy consent or shows a CSJ splash ad, then opens
 * MainActivity and closes itself. onCreate shows the consent dialog on first use; otherwise it
 * creates the ad client, reads intent extras and loads the ad with a 3.5 s timeout. The ad is
 * rendered into either the half-size or the full container. Load or render failure, ad close and
 * return from the background all end in the same finish logic. Finishing is held back while the
 * SplashAdController or ClickEyeManager singletons report their views as showing.
 */
package slim.women.exercise.workout.base.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import exercise.girls.fitness.weightloss.R;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

import slim.women.exercise.workout.MainActivity;
import slim.women.exercise.workout.WorkoutApplication;
import slim.women.exercise.workout.base.ChannelConfig;
import slim.women.exercise.workout.base.UserPrefs;
import slim.women.exercise.workout.dialog.PrivacyDialog;

public class AdSplashActivity extends AppCompatActivity {

    private SharedPreferences prefs;
    private FrameLayout splashContainer;
    private LinearLayout halfSizeLayout;
    private FrameLayout halfSizeContainer;
    private boolean skipOnResume;
    private TTAdNative adNative;
    /**
     * The ad slot id; the "splash_rit" intent extra replaces it when non-empty.
     */
    private String codeId = ChannelConfig.adSlotKeyG;
    /**
     * true puts the ad in the half-size layout and requests 4/5 of the full height.
     */
    private boolean halfSize = true;
    /**
     * Whether the click-eye view may follow the splash. It comes from the "is_splash_click_eye"
     * extra and decides whether finishing must wait for that view.
     */
    private boolean clickEye = false;
    private CSJSplashAd splashAd;
    private ClickEyeManager clickEyeManager;
    private CSJSplashAd.SplashClickEyeListener clickEyeListener;
    private PrivacyDialog privacyDialog;

    // 读取意图参数
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String rit = intent.getStringExtra("splash_rit");
        if (!TextUtils.isEmpty(rit)) {
            codeId = rit;
        }
        intent.getBooleanExtra("is_express", false);
        halfSize = intent.getBooleanExtra("is_half_size", true);
        clickEye = intent.getBooleanExtra("is_splash_click_eye", false);
    }
// 结束并打开主界面
    private void finishSplash() {
        if (SplashAdController.getInstance().isSplashShowing()){
            return;
        }
        boolean isShowing = ClickEyeManager.getInstance().isClickEyeShowing();
        if (clickEye) {
            if (isShowing){
                return;
            }else{
                ClickEyeManager.getInstance().dismissClickEye();
            }
        }
        if(this.isTaskRoot()){
            Intent intent = new Intent(this, MainActivity.class);
            this.startActivity(intent);
        }
        if (splashContainer != null) {
            splashContainer.removeAllViews();
        }finish();
    }
    // 设置 点睛广告
    private void setupClickEye(CSJSplashAd splashAd, View splashView) {
        if (splashAd == null||splashView==null){
            return;
        }
        this.clickEyeListener = new SplashClickEyeHandler(this, splashAd, splashContainer, splashView, clickEye);
        splashAd.setSplashClickEyeListener(clickEyeListener);
        clickEyeManager = ClickEyeManager.getInstance();
        clickEyeManager.attach(splashAd, splashView, getWindow().getDecorView());
    }

    private void loadSplashAd() {
        // Clears any readiness left from an earlier ad. Only onSplashClickEyeReadyToShow sets it
        // again.
        ClickEyeManager.getInstance().setClickEyeReady(false);
        // 根据传入的View显示全屏开屏或者半屏开屏
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        float expressViewWidth = ScreenUtils.getExpressWidth(this);
        int imageAcceptedWidth = ScreenUtils.getImageWidth(this);
        int imageAcceptedHeight = ScreenUtils.getScreenHeight(this);
        float expressViewHeight = ScreenUtils.getExpressHeight(this, imageAcceptedHeight);
        if (halfSize) {
            // Both requested heights shrink to 4/5. For example, a 2000 px image height becomes
            // 1600.
            expressViewHeight = expressViewHeight * 4 / 5f;
            imageAcceptedHeight = (int) (imageAcceptedHeight * 4 / 5f);
        }
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(imageAcceptedWidth, imageAcceptedHeight);

        AdSlot adSlot = builder.build();

        SplashAdCallback adListener = new SplashAdCallback(this, clickEye);
        // 3.5s的超时时间
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess() {
                Log.d("AdSplashActivity", "onSplashLoadSuccess: ");
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                Log.d("AdSplashActivity", "onSplashLoadFail: ");
                finishSplash();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd splashAd) {
                Log.d("AdSplashActivity", "onSplashRenderSuccess: ");
                if (splashAd == null) {
                    return;
                }
                AdSplashActivity.this.splashAd = splashAd;
                // Half size shows the half layout and hides the full container; full size does the
                // reverse.
                if (halfSize) {
                    halfSizeLayout.setVisibility(View.VISIBLE);
                    splashAd.showSplashView(halfSizeContainer);
                    splashContainer.setVisibility(View.GONE);
                } else {
                    splashAd.showSplashView(splashContainer);
                    halfSizeLayout.setVisibility(View.GONE);
                }
                //设置SplashView的交互监听器
                splashAd.setSplashAdListener(adListener);
                //下载类广告，使用各个回调监听下载状态
                if (splashAd.getInteractionType() == 4) {
                    AppDownloadLogger downloadListener = new AppDownloadLogger();
                    splashAd.setDownloadListener(downloadListener);
                }

                // The controller's onClose clears the ad views and goes through finishSplash.
                // finishSplash itself waits while the controller reports the splash as showing.
                SplashAdController.getInstance().showSplash(AdSplashActivity.this, splashAd, splashAd.getSplashView(), new SplashAdController.SplashCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onClose() {
                        if (splashContainer != null) {
                            splashContainer.removeAllViews();
                        }
                        // 跳转主界面
                        finishSplash();
                    }
                });
                // Uses the field just set, so click-eye is tied to the same ad that is on screen.
                setupClickEye(AdSplashActivity.this.splashAd, splashAd.getSplashView());
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError error) {
                Log.d("AdSplashActivity", "onSplashRenderFail: ");
                finishSplash();
            }
        }, 3500);
    }

    /**
     * Logs download progress of the ad's app. mHasShow limits the "downloading" log to the first
     * progress callback per listener.
     */
    public static class AppDownloadLogger implements TTAppDownloadListener {

        private boolean mHasShow = false;

        @Override
        public void onIdle() {

        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (!mHasShow) {
                Log.d("AdSplashActivity", "下载中...");
                mHasShow = true;
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d("AdSplashActivity", "下载暂停...");
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d("AdSplashActivity", "下载失败...");
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            Log.d("AdSplashActivity", "下载完成...");
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            Log.d("AdSplashActivity", "安装完成...");
        }
    }

    // 设置应用全屏显示
    protected void setFullscreenFlags() {
        int sysVersion = Build.VERSION.SDK_INT;
        // From SDK 19 on, the immersive sticky flags hide the status and navigation bars until the
        // user swipes. On SDK 11 and below nothing is set.
        if (sysVersion > 11 && sysVersion < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same file that AppUtils.Prefs names as the water screen's preference store.
        prefs = getSharedPreferences("user_pref", MODE_PRIVATE);

        prefs.getBoolean("isFirstUserAPP", true);

            // 隐藏状态栏

            setFullscreenFlags();

            setContentView(R.layout.activity_tt_splash);

            splashContainer = findViewById(R.id.splash_container);
            halfSizeLayout = findViewById(R.id.splash_half_size_layout);
            halfSizeContainer = findViewById(R.id.splash_container_half_size);
            // The first-use flag defaults to true when unset. Returning here skips creating the ad
            // client, so nothing loads until consent is given.
            if (prefs.getBoolean("isFirstUserAPP", true) && !UserPrefs.getInstance(this).isAgreePrivacy()) {
                showPrivacyDialog();
                return;
            }
            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            //创建TTAdNative对象,用于调用广告请求接口
            adNative = ttAdManager.createAdNative(this);
            // 读取参数
            readIntentExtras();
            // 加载开屏广告
            loadSplashAd();

    }

    // First start: agreeing stores the consent, starts what waited on it and goes on to the main
    // screen; disagreeing leaves the app.
    private void showPrivacyDialog() {
        // The first callback is agreement and the second is disagreement, which simply finishes.
        // The agree path sets consent before initAfterPrivacyAgreed, then leaves through
        // finishSplash.
        PrivacyDialog dialog = new PrivacyDialog(this, () -> {
            privacyDialog.dismiss();
            UserPrefs.getInstance(this).setAgreePrivacy(true);
            ((WorkoutApplication) getApplication()).initAfterPrivacyAgreed();
            finishSplash();
        }, this::finish);
        // The field is set before show, so the lambda's privacyDialog.dismiss() sees it when the
        // user agrees.
        privacyDialog = dialog;
        dialog.show();
    }

    @Override
    protected void onResume() {
        // 从后台到前台
        if (skipOnResume)
            finishSplash();
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only after consent, so leaving the app while the dialog is open does not make onResume
        // finish the activity instead of keeping the dialog.
        if (UserPrefs.getInstance(this).isAgreePrivacy()) {
            skipOnResume = true;
        }
    }

    // 广告回调函数
    public static class SplashAdCallback implements CSJSplashAd.SplashAdListener {
        public WeakReference<Activity> activityRef;
        private boolean finishAfterClose = false;

        public SplashAdCallback(Activity activity, boolean hasClickEye) {
            this.activityRef = new WeakReference<>(activity);
            this.finishAfterClose = hasClickEye;
        }


        // 广告点击
        @Override
        public void onSplashAdClick(CSJSplashAd ad) {
            Log.d("AdSplashActivity", "onAdClicked");
        }

        // 广告关闭
        @Override
        public void onSplashAdClose(CSJSplashAd ad, int type) {
            finishAndOpenMain(finishAfterClose);
        }


        @Override
        public void onSplashAdShow(CSJSplashAd ad) {
            Log.d("AdSplashActivity", "onAdShow");
        }


        /**
         * Uses the same gates as finishSplash, through the weak reference. If the activity is
         * already collected, nothing happens.
         */
        private void finishAndOpenMain(boolean hasClickEye) {
            if (activityRef.get() == null) {
                return;
            }
            // 开屏广告控制器仍在展示时不处理
            if(SplashAdController.getInstance().isSplashShowing()){
                return;
            }
            boolean isShowing = ClickEyeManager.getInstance().isClickEyeShowing();
            // 有点睛且点睛正在显示时，不再调用finish
            if (hasClickEye) {
                if (isShowing){
                    return;
                }else{
                    ClickEyeManager.getInstance().dismissClickEye();
                }
            }
            if(activityRef.get().isTaskRoot()){
                Intent intent = new Intent(activityRef.get(), MainActivity.class);
                activityRef.get().startActivity(intent);
            }
            activityRef.get().finish();
        }


    }

    // 点睛监听器
    public static class SplashClickEyeHandler implements CSJSplashAd.SplashClickEyeListener {
        private boolean clickEyeEnabled = false;
        private SoftReference<Activity> activityRef;
        private View view;
        private ViewGroup container;
        public SplashClickEyeHandler(Activity activity, CSJSplashAd splashAd, ViewGroup container, View view, boolean isEnabled) {
            this.activityRef = new SoftReference<>(activity);
            this.container = container;
            this.view = view;
            this.clickEyeEnabled = isEnabled;
        }

        private void finishActivity() {
            if (activityRef.get() == null) {
                return;
            }
            activityRef.get().finish();
        }

        /**
         * 点睛逻辑
         */
        private void showClickEye(CSJSplashAd splashAd) {

                if (activityRef.get() == null || splashAd == null || container == null) {
                    return;
                }
                if (clickEyeEnabled) {
                    ClickEyeManager clickEyeManager = ClickEyeManager.getInstance();
                    clickEyeManager.prepare(view, container, new ClickEyeManager.ClickEyeCallback() {
                        @Override
                        public void onReady() {
                            splashAd.showSplashClickEyeView(container);
                            ClickEyeManager.getInstance().dismissClickEye();
                        }

                        @Override
                        public void onFail(int code) {
                        }
                    });
                }

        }

        @Override
        public void onSplashClickEyeClick() {
            Log.d("CSJSplashActivity", "onSplashClickEyeClick 点睛点击");
        }

        @Override
        public void onSplashClickEyeClose() {
            Log.d("CSJSplashActivity", "onSplashClickEyeClose");
            ClickEyeManager clickEyeManager = ClickEyeManager.getInstance();
            boolean isShowing = clickEyeManager.isClickEyeShowing();
            if (clickEyeEnabled) {
                if (isShowing){
                    finishActivity();
                }
            }
            clickEyeManager.dismissClickEye();
        }

        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd splashAd) {
            Log.d("CSJSplashActivity", "onSplashClickEyeCanShow ");
            // Marks readiness before showing, the flag that loadSplashAd cleared.
            ClickEyeManager.getInstance().setClickEyeReady(true);
            showClickEye(splashAd);

        }

    }

}
