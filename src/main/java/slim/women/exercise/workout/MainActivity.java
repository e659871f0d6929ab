/*
 * Hosts the app's main screen: a four-page tab pager with custom tab views, a navigation drawer
 * whose items open other screens, and a step count shown in the drawer. onCreate wires these up in
 * a fixed order. It counts app launches in global prefs and runs a one-time legacy settings
 * migration before reading the step permission flag that migration may set. EventBus events for
 * scroll, language, time and steps resize the header background, reapply strings and refresh the
 * step count. Back presses close the drawer, show a one-time rate dialog, or send the app to the
 * home screen.
 */
package slim.women.exercise.workout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import common.lib.core.system.event.TimeChangedEvent;

import exercise.girls.fitness.weightloss.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import slim.women.exercise.workout.base.AppUtils;
import slim.women.exercise.workout.base.DeviceUtils;
import slim.women.exercise.workout.base.UserPrefs;
import slim.women.exercise.workout.db.PreferenceProvider;
import slim.women.exercise.workout.dialog.CurrentWorkoutDialog;
import slim.women.exercise.workout.dialog.RateDialog;
import slim.women.exercise.workout.fragment.ActionFragment;
import slim.women.exercise.workout.fragment.ChallengeFragment;
import slim.women.exercise.workout.fragment.DiscoverFragment;
import slim.women.exercise.workout.fragment.HomeFragment;
import slim.women.exercise.workout.fragment.MeFragment;
import slim.women.exercise.workout.language.event.LanguageChangedEvent;
import slim.women.exercise.workout.me.FeedbackActivity;
import slim.women.exercise.workout.me.ReminderSettingActivityV2;
import slim.women.exercise.workout.me.SettingActivity;
import slim.women.exercise.workout.meal.MealplanActivity;
import slim.women.exercise.workout.report.ReportActivity;
import slim.women.exercise.workout.steps.StepActivity;
import slim.women.exercise.workout.steps.StepBean;
import slim.women.exercise.workout.steps.StepManager;
import slim.women.exercise.workout.steps.event.StepChangedEvent;
import slim.women.exercise.workout.steps.event.StepsLoadedEvent;
import slim.women.exercise.workout.steps.event.StepsRefreshEvent;
import slim.women.exercise.workout.steps.event.ToggleEvent;
import slim.women.exercise.workout.waterReminder.WaterNotificationManager;
import slim.women.exercise.workout.weightTracker.WeightTrackerActivity;
import slim.women.exercise.workout.wlibrary.WlibraryActivity;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = MainActivity.class.getSimpleName();

    private PagerAdapter tabAdapter;
    private NotSwipeViewPager viewPager;
    private DrawerLayout drawerLayout;
    private SharedPreferences prefs;
    /**
     * Launch counter read from and written back to global prefs in onCreate; onBackPressed uses it
     * to decide whether the rate dialog may appear.
     */
    private int appOpenTimes;
    /**
     * Number of times the rate dialog has been shown, persisted under "rate_pop_times"; once it
     * reaches 1 the dialog is not offered again.
     */
    private int ratepopTimes;
    private ImageView workoutPlanButton;
    private TextView stepsCountView;
    private ImageView luckyButton;

    /**
     * Index of the selected tab, kept in sync by the page listener; scroll events are applied only
     * when their scrollMode matches it.
     */
    private int currentPage = 0;

    /**
     * Last scroll offset seen while page 0 was current, so returning to page 0 can restore the
     * header effect for that page's own scroll position.
     */
    private int scrollOffsetPx;
    /**
     * Scaled density used to turn pixel offsets into dp in applyScrollEffect; assigned at the end
     * of onCreate.
     */
    private float screenDensity;


    private View halfRoundBg;
    private View titleBarBg;

    private TextView workoutTabTitle;
    private TextView personalTabTitle;
    private TextView challengeTabTitle;
    private TextView discoverTabTitle;

    /**
     * Target for the workout-selection message; it is supplied from outside through setHandler and
     * not created in this class.
     */
    private Handler handler;
    public SharedPreferences userPrefs;

    /**
     * Builds the launch intent with the entry code under "entry". A non-Activity context has no
     * task to join, so Android requires FLAG_ACTIVITY_NEW_TASK in that case.
     */
    public static Intent createIntent(Context context, int entrance) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("entry", entrance);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Supplies the four pager pages; each fragment is created once in the constructor, and the
     * same instance is returned for its position every time.
     */
    private class TabAdapter extends FragmentPagerAdapter {
        private HomeFragment workoutFragment;
        private MeFragment personalFragment;
        private DiscoverFragment challengeFragment;
        private ChallengeFragment courseFragment;


        public TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

            new WorkoutFragment();
            new PersonalFragment();
            new CourseNewFragment();

            workoutFragment = new HomeFragment();
            personalFragment = new MeFragment();

            new ActionFragment();


            challengeFragment = new DiscoverFragment();
            courseFragment = new ChallengeFragment();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles by position: 0 workout, 1 discover, 2 course, 3 personal. onCreate later
            // gives every tab a custom view, so these strings are not what the tabs finally
            // display.
            if (position == 0) {
                return getString(R.string.workout_title);
            } else if (position == 3) {
                return getString(R.string.personal_title);
            } else if (position == 2) {
                return getString(R.string.course_title);
            } else if (position == 1) {
                return getString(R.string.discover_title);
            }

            Log.e(TAG, "shouldn't run this code");
            return "";
        }
        @Override
        public Fragment getItem(int position) {
            // Position 0 is the home fragment, 3 the personal one and 2 the challenge fragment;
            // any other position, in practice 1, gets the discover fragment held in the field
            // named challengeFragment.
            if (position == 0) {
                return workoutFragment;
            } else if (position == 3) {
                return personalFragment;
            } else if (position == 2) {
                return courseFragment;
            }
            return challengeFragment;

        }

        @Override
        public int getCount() {
            // Fixed at four pages, matching the four custom tabs and the offscreen page limit set
            // in onCreate.
            return 4;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // eventbus
        EventBus.getDefault().register(this);
      AppUtils.recordFirstInstall();
      AppUtils.syncAppFirstInstall();

        //状态栏沉浸
        if (StatusBarHelper.isTranslucentStatusSupported()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The layout must be set before any findViewById below. userPrefs is assigned right after
        // because migrateLegacyPrefs and the permission check read it.
        setContentView(R.layout.activity_main);
        userPrefs = getSharedPreferences("user_pref", Context.MODE_PRIVATE);

        StatusBarHelper.fitStatusBar(findViewById(R.id.content_main_actionbar));
        UserPrefs.getInstance(this).setFirstUserApp(false);
        prefs = PreferenceProvider.getGlobalPrefs();

        drawerLayout = findViewById(R.id.drawer_layout);


        //兼容老用户
        migrateLegacyPrefs();
        // Checked after migrateLegacyPrefs on purpose: on a first run below Android Q the
        // migration has just set this flag to true, so the water reminder is scheduled on that
        // same launch.
        if (userPrefs.getBoolean("step_permission_grant", false)) {
            WaterNotificationManager.getInstance().scheduleWaterReminder();
        }

        initWorkoutPlanButton();

        findViewById(R.id.main_activity_menu).setOnClickListener(this);
        // Toggles the start drawer with animation: closes it when open, opens it otherwise.
        findViewById(R.id.content_main_menu_btn).setOnClickListener(new View.OnClickListener(){

            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START, true);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START, true);
                }
            }
        });


        RelativeLayout feelLuckViewContainer = findViewById(R.id.feel_luck_view_container);
        findViewById(R.id.feel_luck_layout);
        RelativeLayout idFeelLuckContainer = findViewById(R.id.id_feel_luck_container);
        RelativeLayout feelLuckAdLayout = findViewById(R.id.feel_luck_ad_layout);

        TextView removeAdsFee = findViewById(R.id.remove_ads_fee);
        LinearLayout navLuckAds = findViewById(R.id.nav_remove_ads);


        findViewById(R.id.nav_reminder).setOnClickListener(this);
        findViewById(R.id.nav_report).setOnClickListener(this);
        findViewById(R.id.nav_meal).setOnClickListener(this);
        findViewById(R.id.nav_feedback).setOnClickListener(this);
        findViewById(R.id.nav_share).setOnClickListener(this);
        findViewById(R.id.nav_setting).setOnClickListener(this);
        findViewById(R.id.nav_premium).setOnClickListener(this);
        findViewById(R.id.nav_remove_ads).setOnClickListener(this);

        // With a day count of 0, the premium entry is made invisible but keeps its space whenever
        // AppUtils reports the install as within that window.
        if (AppUtils.isInstalledWithinDays(0)) {
            findViewById(R.id.nav_premium).setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.content_main_lucky_btn).setOnClickListener(this);

        halfRoundBg = findViewById(R.id.content_main_half_round_bg);
        titleBarBg = findViewById(R.id.content_main_title_bar_bg);

        // Pivot at the top-left corner so the scale set in applyScrollEffect shrinks the header
        // background toward that corner rather than toward its center.
        halfRoundBg.setPivotX(0);
        halfRoundBg.setPivotY(0);

        initLuckyButton();


        StatusBarHelper.fitStatusBar(titleBarBg);

        viewPager = findViewById(R.id.main_pager);
        tabAdapter = new TabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {

                // Records the selected page. Page 0 also reapplies its stored offset, because
                // scroll events from other pages may have reshaped the header while they were
                // current.
                if (position == 0) {
                    currentPage = 0;
                    applyScrollEffect(scrollOffsetPx);

                } else if (position == 3) {
                    currentPage = 3;

                } else if (position == 2) {
                    currentPage = 2;

                } else if (position == 1) {
                    currentPage = 1;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A limit of 4 exceeds the greatest distance between any two of the four pages, so every
        // page stays alive once created.
        viewPager.setOffscreenPageLimit(4);

        TabLayout tabLayout = findViewById(R.id.main_pager_tabs);
        // Linking creates one tab per adapter page from getPageTitle. The custom views set next
        // replace that default content, and each tab index must match the adapter position (0
        // home, 1 discover, 2 challenge, 3 personal).
        tabLayout.setupWithViewPager(viewPager);

        View customTab = getLayoutInflater().inflate(R.layout.custom_tab_item, null);

        ImageView imageView = customTab.findViewById(R.id.custom_tab_icon) ;
        imageView.setImageResource(R.drawable.home_icon_selector);

        workoutTabTitle = customTab.findViewById(R.id.custom_tab_title);
        workoutTabTitle.setText(R.string.workout_title);
        // getTabAt finds a tab here only because setupWithViewPager already created four. The
        // title views are kept in fields so onLanguageChange can reset them.
        tabLayout.getTabAt(0).setCustomView(customTab);


        View customTab3 = getLayoutInflater().inflate(R.layout.custom_tab_item, null);

        ImageView imageView3 = customTab3.findViewById(R.id.custom_tab_icon) ;
        imageView3.setImageResource(R.drawable.personal_icon_selector);

        personalTabTitle = customTab3.findViewById(R.id.custom_tab_title);
        personalTabTitle.setText(R.string.personal_title);


            tabLayout.getTabAt(3).setCustomView(customTab3);


        View customTab2 = getLayoutInflater().inflate(R.layout.custom_tab_item, null);

        ImageView imageView2 = customTab2.findViewById(R.id.custom_tab_icon) ;
        imageView2.setImageResource(R.drawable.workout_icon_selector);

        challengeTabTitle = customTab2.findViewById(R.id.custom_tab_title);
        challengeTabTitle.setText(R.string.challenge_title);

         tabLayout.getTabAt(2).setCustomView(customTab2);


        View customTab1 = getLayoutInflater().inflate(R.layout.custom_tab_item, null);

        ImageView imageView1 = customTab1.findViewById(R.id.custom_tab_icon) ;
        imageView1.setImageResource(R.drawable.discover_icon_selector);

        discoverTabTitle = customTab1.findViewById(R.id.custom_tab_title);
        discoverTabTitle.setText(R.string.discover_title);


          tabLayout.getTabAt(1).setCustomView(customTab1);


        // Counts launches: each onCreate reads the stored value, adds one and saves it, so the
        // first launch stores 1.
        appOpenTimes = prefs.getInt("app_open_times", 0);
        appOpenTimes = appOpenTimes + 1;
        prefs.edit().putInt("app_open_times", appOpenTimes).apply();

        ratepopTimes = prefs.getInt("rate_pop_times", 0);

        initStepsNav();

        screenDensity = getResources().getDisplayMetrics().scaledDensity;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so the bus drops its reference to this activity
        // and no events reach it after destruction.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onClick(View v) {
        // Drawer items and the weight button share this listener; nav_steps only reaches it when
        // initStepsNav found the step counter supported.
        switch (v.getId()) {
            case R.id.content_main_lucky_btn:
                startWeightTracker();
                break;
            case R.id.nav_meal:
                startActivity(new Intent(this, MealplanActivity.class));
                break;
            case R.id.nav_report:
                startActivity(new Intent(this, ReportActivity.class));
                break;
            case R.id.nav_reminder:
                ReminderSettingActivityV2.start(this);
                break;
            case R.id.nav_setting:
                startActivity(SettingActivity.createIntent(this, 0));
                break;
            case R.id.nav_premium:
                startActivity(new Intent(this, slim.women.exercise.workout.premium.PremiumActivity.class));
                break;
            case R.id.nav_remove_ads:
                new slim.women.exercise.workout.dialog.RemoveAdsDialog(this, null).show();
                break;
            case R.id.nav_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.nav_share:
                AppUtils.shareApp(this);
                break;
            case R.id.nav_steps:
                if (DeviceUtils.isStepCounterSupported()) {
                    startActivity(new Intent(this, StepActivity.class));
                }
                break;

        }
    }
    public void instagramOnclick(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_profile/")));
    }

    private void startWeightTracker() {
        // Same install-age check as initLuckyButton: the click listener is always attached, but
        // the tracker opens only when this returns true.
        if (AppUtils.isInstalledOverDays(0)) {
            startActivity(new Intent(this, WeightTrackerActivity.class));
        }
    }

    private void initLuckyButton() {
        // When the check fails, the button keeps the visibility the layout gives it and
        // luckyButton stays unassigned.
        if (AppUtils.isInstalledOverDays(0)) {
            luckyButton = findViewById(R.id.content_main_lucky_btn);
            luckyButton.setImageResource(R.drawable.icon_home_weight);
            luckyButton.setVisibility(View.VISIBLE);
        }
    }

    private void initWorkoutPlanButton() {

        workoutPlanButton = findViewById(R.id.current_workout_plan);
        workoutPlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting a workout in the dialog sends a message whose data holds
                // select_workout = 1 to the handler last passed to setHandler; no code in this
                // class creates or processes that message.
                CurrentWorkoutDialog currentWorkoutDialog = new CurrentWorkoutDialog(MainActivity.this,new CurrentWorkoutDialog.WorkoutSelectListener(){

                    @Override
                    public void onWorkoutSelected() {
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putInt("select_workout", 1);
                        msg.setData(b);
                        handler.sendMessage(msg);
                    }
                });
                currentWorkoutDialog.show();
            }
        });

    }

    public void wlibraryOnclick(View view) {
        startActivity(WlibraryActivity.createIntent(this, 0));

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it choose between the
        // rate dialog and leaving.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Example: on the first launch appOpenTimes is 1 and ratepopTimes 0, so the first back
            // press shows the rate dialog and saves 1. A later back press, or any back press from
            // the second launch on, sends a HOME intent instead of finishing this activity.
            if (appOpenTimes >= 2 || ratepopTimes >= 1) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            } else {

                ratepopTimes = ratepopTimes + 1;

                prefs.edit().putInt("rate_pop_times", ratepopTimes).apply();
                RateDialog rateDialog = new RateDialog(this);
                rateDialog.show();
            }
        }
    }
    /* Handler that receives the workout selection message */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void applyScrollEffect(int scrollOffsetPx) {
        // Converts the pixel offset to dp and multiplies it by 4; for example, -100 px at a scaled
        // density of 2 becomes -200.
        float dp = (scrollOffsetPx / screenDensity) * 4.0f;

        // With -200 the scale is 1 - 0.24 = 0.76, applied to both axes and to alpha, so the
        // background shrinks and fades together.
        float scale = 1f + dp * 0.0012f;
        // A negative scale would mirror the view, so large offsets stop at 0; -500 px at density 2
        // gives 1 - 1.2 = -0.2, which is clamped to 0.
        if (scale < 0) {
            scale = 0;
        }

        halfRoundBg.setScaleY(scale);
        halfRoundBg.setScaleX(scale);
        halfRoundBg.setAlpha(scale);


        float temp = 1f + dp * 0.003f;


        if (temp < 0) {
            temp = 0;
        }

        titleBarBg.setAlpha(0);

        // Only page 0's offset is remembered, so onPageSelected can restore it; offsets from other
        // pages change the header without being stored.
        if (currentPage == 0) {
            this.scrollOffsetPx = scrollOffsetPx;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollChange(ScrollState event) {
        // Events carry the page that produced them in scrollMode, and events from any page other
        // than the selected one are dropped.
        if (event.scrollMode == currentPage) {
            applyScrollEffect(event.scrollY);
        }
    }

    /**
     * Views keep the text they were given, so after a language change the title, every drawer
     * label and the four custom tab titles are set again from resources to pick up the new locale.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChange(LanguageChangedEvent event) {
        ((TextView) findViewById(R.id.content_main_title)).setText( com.umeng.umzid.R.string.app_name);
        ((TextView) findViewById(R.id.nav_title)).setText( com.umeng.umzid.R.string.app_name);
        ((TextView) findViewById(R.id.nav_reminder_str)).setText(R.string.nav_reminder);
        ((TextView) findViewById(R.id.nav_report_str)).setText(R.string.report_title);
        ((TextView) findViewById(R.id.nav_steps_str)).setText(R.string.nav_steps);
        ((TextView) findViewById(R.id.nav_feedback_str)).setText(R.string.nav_feedback);
        ((TextView) findViewById(R.id.nav_share_str)).setText(R.string.nav_share);
        ((TextView) findViewById(R.id.nav_setting_str)).setText(R.string.nav_setting);
        ((TextView) findViewById(R.id.nav_premium_str)).setText(R.string.nav_premium);
        ((TextView) findViewById(R.id.nav_library_str)).setText(R.string.library_title);

        workoutTabTitle.setText(R.string.workout_title);
        personalTabTitle.setText(R.string.personal_title);
        challengeTabTitle.setText(R.string.challenge_title);
        discoverTabTitle.setText(R.string.discover_title);

    }

    private void initStepsNav() {
        // Without a step counter the entry is hidden and stepsCountView is never assigned, which
        // is why each caller of updateStepCount checks support first.
        View nav = findViewById(R.id.nav_steps);
        if (!DeviceUtils.isStepCounterSupported()) {
            nav.setVisibility(View.GONE);
            return;

        }

        nav.setVisibility(View.VISIBLE);
        nav.setOnClickListener(this);
        stepsCountView = findViewById(R.id.nav_steps_count);
        updateStepCount();
    }
    /**
     * Time, step, refresh and load events all lead to updateStepCount, each guarded by the support
     * check because stepsCountView exists only on supporting devices.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeSet(TimeChangedEvent timeChangedEvent) {
        if (DeviceUtils.isStepCounterSupported()) {
            updateStepCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onStepChanged(StepChangedEvent StepChangedEvent) {
        if (DeviceUtils.isStepCounterSupported()) {
            updateStepCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepReset(StepsRefreshEvent StepsRefreshEvent) {
        if (DeviceUtils.isStepCounterSupported()) {
            updateStepCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepCacheLoaded(StepsLoadedEvent StepsLoadedEvent) {
        if (DeviceUtils.isStepCounterSupported()) {
            updateStepCount();
        }
    }


    private void updateStepCount() {
        //更新步数
        StepBean bean = StepManager.getInstance().getCurrentRecord();
        // A null current record hides the count; otherwise the record's step total is shown as
        // plain digits.
        if (null == bean) {
            stepsCountView.setVisibility(View.GONE);
            return;
        }
        stepsCountView.setVisibility(View.VISIBLE);
        String stepStr = String.valueOf(bean.getSteps());

        stepsCountView.setText(stepStr);
    }

    /**
     * 兼容老版本用户
     */
    public int migrateLegacyPrefs() {
        // Returns the SDK level. Settings are copied only below Android Q and only while
        // isWaterNewUser is true or absent, and the last write clears that flag so the copy runs
        // once.
        int sdk = 0;
        try {
            sdk = Integer.valueOf(Build.VERSION.SDK_INT);
            if (sdk < Build.VERSION_CODES.Q && userPrefs.getBoolean("isWaterNewUser", true)) {
                if (stepManager.isNotificationEnabled()) {
                    // The step notification switch mirrors whether the step manager currently has
                    // notifications enabled; commit writes each value synchronously before
                    // returning.
                    userPrefs.edit().putBoolean("notification_step_switch", true).commit();
                } else {
                    userPrefs.edit().putBoolean("notification_step_switch", false).commit();
                }
                userPrefs.edit().putBoolean("step_permission_grant", true).commit();
                userPrefs.edit().putBoolean("isWaterNewUser", false).commit();
            }
        } catch (NumberFormatException e) {
        }
        return sdk;
    }

    /**
     * Field initializers run when the activity object is constructed, so this is set before
     * onCreate calls migrateLegacyPrefs even though it is declared below it.
     */
    public final StepManager stepManager = StepManager.getInstance();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the only one handled. An empty grantResults array, as when the request
        // is interrupted, or a denial leaves all state unchanged.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // On a grant, the step manager is restarted with notifications on, both
                        // flags are saved, the step notification starts, and a ToggleEvent(true)
                        // is posted so other subscribers can update.
                        stepManager.reinitialize();
                        stepManager.setNotificationEnabled(true);
                        userPrefs.edit().putBoolean("notification_step_switch", true).commit();
                        userPrefs.edit().putBoolean("step_permission_grant", true).commit();
                        stepManager.startStepNotification();
                        EventBus.getDefault().post(ToggleEvent.of(true));
                    }
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        AppUtils.updateHalfScreenState(this);
    }
}
