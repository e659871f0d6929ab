/*
 * Shows today's water intake against a daily target and lets the user log drinks in fixed or
 * custom millilitre amounts. onCreate reads the target from shared preferences (default 2000) and
 * today's date. onStart resolves a theme attribute into outValue, makes sure WaterManager holds a
 * record for that date, preselects 100 ml and wires every click listener. onResume then reloads
 * the stored total and draws it. Tapping an option sets selectedAmount and highlights only that
 * option. The add button stores the amount through WaterManager, raises intakeToday, redraws
 * through showIntake and refreshes the reminder when the switch is on.
 */
package slim.women.exercise.workout.waterReminder

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout

import exercise.girls.fitness.weightloss.R

import params.com.stepprogressview.StepProgressView

import slim.women.exercise.workout.BaseActivity
import slim.women.exercise.workout.MainActivity
import slim.women.exercise.workout.StatusBarHelper
import slim.women.exercise.workout.WorkoutViewIds
import slim.women.exercise.workout.base.AppUtils
import slim.women.exercise.workout.base.ChannelConfig
import slim.women.exercise.workout.base.ads.BannerAdLoader
import slim.women.exercise.workout.base.ads.FullScreenVideoManager

class WaterActivity : BaseActivity() {
    /**
     * Daily goal in ml, read from preferences in onCreate and again in refreshIntake, and used as
     * the divisor of every percentage check.
     */
    private var targetIntake = 0
    /**
     * Total for dateNow, loaded from WaterManager in refreshIntake and then raised locally after
     * each successful addIntake, so the screen does not re-read storage after each add.
     */
    private var intakeToday = 0
    private lateinit var preferences: SharedPreferences
    private lateinit var sqliteHelper: WaterManager
    /**
     * Key under which intake is read and stored; reassigned on every onResume, so records go to
     * the date that is current when the screen comes back.
     */
    private lateinit var dateNow: String
    /**
     * Amount in ml the add button will log; null makes the button shake the card instead, but
     * resetOptionBackgrounds sets it to 100 in onStart before any click can happen.
     */
    private var selectedAmount: Int? = null
    private var snackbar: Snackbar? = null
    private lateinit var adContainer: FrameLayout
    /**
     * Only created when AppUtils.isInstalledOverDays(0) returns true, which is why each use checks
     * for null.
     */
    private var adHelper: FullScreenVideoManager? = null
    /**
     * Filled by resolveAttribute in onStart; its resourceId is the background given to every
     * option that is not selected, so it must be resolved before any background is set.
     */
    private val outValue = TypedValue()

    // Preselects the 100 ml option and highlights it
    private fun resetOptionBackgrounds() {
        this.selectedAmount = 100
        // getDrawable(int) needs API 21, so on older devices the highlight does not change, while
        // selectedAmount is still set.
        if (Build.VERSION.SDK_INT >= 21) {
            findViewById<LinearLayout>(WorkoutViewIds.op50ml).setBackground(this.getDrawable(this.outValue.resourceId))
            findViewById<LinearLayout>(WorkoutViewIds.op100ml).setBackground(this.getDrawable(R.drawable.option_select_bg))
            findViewById<LinearLayout>(WorkoutViewIds.op150ml).setBackground(this.getDrawable(this.outValue.resourceId))
            findViewById<LinearLayout>(WorkoutViewIds.op200ml).setBackground(this.getDrawable(this.outValue.resourceId))
            findViewById<LinearLayout>(WorkoutViewIds.op250ml).setBackground(this.getDrawable(this.outValue.resourceId))
            findViewById<LinearLayout>(WorkoutViewIds.opCustom).setBackground(this.getDrawable(this.outValue.resourceId))
        }
    }

    /**
     * Writes the intake and "/target ml", animates both views and sets progress as a whole
     * percentage, e.g. 750 of 2000 gives 37.5, truncated to 37.
     */
    private fun showIntake(intake: Int, target: Int) {
        YoYo.with(Techniques.SlideInDown).duration(500).playOn(findViewById<TextView>(WorkoutViewIds.tvIntook))
        (findViewById<View>(WorkoutViewIds.tvIntook) as TextView).setText(intake.toString())
        (findViewById<View>(WorkoutViewIds.tvTotalIntake) as TextView).setText("/" + target + " ml")
        YoYo.with(Techniques.Pulse).duration(500).playOn(findViewById<StepProgressView>(WorkoutViewIds.intakeProgress))
        (findViewById<View>(WorkoutViewIds.intakeProgress) as StepProgressView).setCurrentProgress((intake.toFloat() / target * 100).toInt())
        // Integer arithmetic: 2820 of 2000 gives 141 and shows the message, while 2800 gives
        // exactly 140 and does not.
        if ((intake * 100) / target > 140) {
            Snackbar.make(findViewById<ConstraintLayout>(WorkoutViewIds.main_activity_parent), "You achieved the goal", -1).show()
        }
    }

    /**
     * super runs first, then the full screen ad may show; when this activity is the only one in
     * its task, MainActivity is started with 0 so going back lands in the app rather than leaving
     * it.
     */
    public override fun onBackPressed() {
        super.onBackPressed()
        if (this.adHelper != null && AppUtils.shouldShowHalfScreen(this)) {
            this.adHelper?.showAd()
        }
        if (isTaskRoot) {
            startActivity(MainActivity.createIntent(this, 0))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_water)
        StatusBarHelper.setStatusBarColor(this, R.color.colorBlueDark)
        // The full screen ad is created and loaded here so it is ready by the time onBackPressed
        // may show it.
        if (AppUtils.isInstalledOverDays(0)) {
            this.adHelper = FullScreenVideoManager(this, ChannelConfig.fullScreenVideoSlot)
            this.adHelper?.loadAd()
        }
        this.adContainer = findViewById<View>(R.id.water_ad_view_container) as FrameLayout
        // Same preference file and mode that refreshIntake and the add button read from.
        this.preferences = getSharedPreferences(AppUtils.Prefs.prefsName(), AppUtils.Prefs.privateMode())
        this.sqliteHelper = WaterManager(this)
        this.targetIntake = this.preferences.getInt(AppUtils.Prefs.targetIntakeKey(), 2000)
        // The !! throws if AppUtils.Prefs.currentDate() returns null.
        this.dateNow = AppUtils.Prefs.currentDate()!!
        // The banner is placed in adContainer, which must be looked up before this call.
        BannerAdLoader.getInstance().loadBanner(this, this.adContainer, ChannelConfig.bannerSlot)
    }

    override fun onResume() {
        super.onResume()
        // onResume follows onStart, so the record ensured in onStart uses the date set in onCreate
        // or in the previous onResume.
        this.dateNow = AppUtils.Prefs.currentDate()!!
        // Rereads target and total every time the screen returns, so changes made in the settings
        // screen appear here.
        refreshIntake()
    }

    override fun onStart() {
        super.onStart()
        // Resolves the theme attribute into outValue; resetOptionBackgrounds and every option
        // listener depend on this running first.
        applicationContext.theme.resolveAttribute(16843534, this.outValue, true)
        this.preferences.getBoolean(AppUtils.Prefs.notificationSwitchKey(), true)
        // Makes sure a record with 0 intake and the current target exists for dateNow before any
        // addIntake call writes to it.
        this.sqliteHelper.ensureDayRecord(this.dateNow, 0, this.targetIntake)
        // Each onStart puts the selection back to 100 ml, so a custom or other choice does not
        // survive leaving and returning to the screen.
        resetOptionBackgrounds()
        findViewById<ImageView>(WorkoutViewIds.btnMenu).setOnClickListener { startActivity(Intent(this@WaterActivity, WaterSettingActivity::class.java)) }
        findViewById<ImageView>(WorkoutViewIds.water_back).setOnClickListener { onBackPressed() }
        // The percentage is taken from the total before adding, so the last accepted add can go
        // past 140%: target 2000, total 2800 (140%) plus 250 gives 3050.
        findViewById<TextView>(WorkoutViewIds.fabAdd).setOnClickListener { view: View? ->
            if (this.selectedAmount != null) {
                // Intake can only be logged while below 140% of the target
                if ((this.intakeToday * 100) / this.targetIntake <= 140) {
                    // A result above 0 counts as success; only then is the local total raised, so
                    // the display follows what WaterManager accepted.
                    if (this.sqliteHelper.addIntake(this.dateNow, this.selectedAmount!!) > 0) {
                        this.intakeToday += this.selectedAmount!!
                        showIntake(this.intakeToday, this.targetIntake)
                    }
                } else {
                    Snackbar.make(view!!, getString(R.string.snack_water_target_done), -1).show()
                }
                (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
            } else {
                YoYo.with(Techniques.Shake).duration(700).playOn(findViewById<CardView>(WorkoutViewIds.cardView))
                Snackbar.make(view!!, "Please select an option", -1).show()
            }
            // Runs on every tap, with or without a selection, as long as the switch is on (default
            // true).
            if (this.preferences.getBoolean("notification_water_switch", true)) {
                WaterNotificationManager.getInstance().refreshReminder()
            }
        }
        findViewById<ImageView>(WorkoutViewIds.btnStats).setOnClickListener { startActivity(Intent(this@WaterActivity, WaterReportActivity::class.java)) }
        // Every fixed option listener follows the same pattern: dismiss the snackbar if set, store
        // its amount, then give itself the selected background and all others the outValue
        // background.
        findViewById<LinearLayout>(WorkoutViewIds.op50ml).setOnClickListener {
            if (this@WaterActivity.snackbar != null) {
                this@WaterActivity.snackbar?.dismiss()
            }
            this@WaterActivity.selectedAmount = 50
            if (Build.VERSION.SDK_INT >= 21) {
                findViewById<LinearLayout>(WorkoutViewIds.op50ml).setBackground(this@WaterActivity.getDrawable(R.drawable.option_select_bg))
                findViewById<LinearLayout>(WorkoutViewIds.op100ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.op150ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.op200ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.op250ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.opCustom).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
            }
        }
        findViewById<LinearLayout>(WorkoutViewIds.op100ml).setOnClickListener {
            if (this@WaterActivity.snackbar != null) {
                this@WaterActivity.snackbar?.dismiss()
            }
            this@WaterActivity.selectedAmount = 100
            if (Build.VERSION.SDK_INT >= 21) {
                findViewById<LinearLayout>(WorkoutViewIds.op50ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.op100ml).setBackground(this@WaterActivity.getDrawable(R.drawable.option_select_bg))
                findViewById<LinearLayout>(WorkoutViewIds.op150ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.op200ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.op250ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.opCustom).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
            }
        }
        findViewById<LinearLayout>(WorkoutViewIds.op150ml).setOnClickListener {
            if (this@WaterActivity.snackbar != null) {
                this@WaterActivity.snackbar?.dismiss()
            }
            this@WaterActivity.selectedAmount = 150
            if (Build.VERSION.SDK_INT >= 21) {
                findViewById<LinearLayout>(WorkoutViewIds.op50ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.op100ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.op150ml).setBackground(this@WaterActivity.getDrawable(R.drawable.option_select_bg))
                findViewById<LinearLayout>(WorkoutViewIds.op200ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.op250ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.opCustom).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
            }
        }
        findViewById<LinearLayout>(WorkoutViewIds.op200ml).setOnClickListener {
            if (this@WaterActivity.snackbar != null) {
                this@WaterActivity.snackbar?.dismiss()
            }
            this@WaterActivity.selectedAmount = 200
            if (Build.VERSION.SDK_INT >= 21) {
                findViewById<LinearLayout>(WorkoutViewIds.op50ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.op100ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.op150ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.op200ml).setBackground(this@WaterActivity.getDrawable(R.drawable.option_select_bg))
                findViewById<LinearLayout>(WorkoutViewIds.op250ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.opCustom).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
            }
        }
        findViewById<LinearLayout>(WorkoutViewIds.op250ml).setOnClickListener {
            if (this@WaterActivity.snackbar != null) {
                this@WaterActivity.snackbar?.dismiss()
            }
            this@WaterActivity.selectedAmount = 250
            if (Build.VERSION.SDK_INT >= 21) {
                findViewById<LinearLayout>(WorkoutViewIds.op50ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.op100ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.op150ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.op200ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.op250ml).setBackground(this@WaterActivity.getDrawable(R.drawable.option_select_bg))
                findViewById<LinearLayout>(WorkoutViewIds.opCustom).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
            }
        }
        // The custom option is highlighted at once, but selectedAmount only changes when OK is
        // pressed with non-empty text; cancelling or leaving it empty keeps the previous amount
        // while the custom option stays highlighted.
        findViewById<LinearLayout>(WorkoutViewIds.opCustom).setOnClickListener {
            if (this@WaterActivity.snackbar != null) {
                this@WaterActivity.snackbar?.dismiss()
            }
            // The dialog view is inflated without a parent because AlertDialog attaches it through
            // setView.
            var promptView = LayoutInflater.from(this@WaterActivity).inflate(R.layout.custom_input_dialog, null as ViewGroup?)
            var builder = AlertDialog.Builder(this@WaterActivity)
            builder.setView(promptView)
            val userInput = promptView.findViewById<View>(R.id.etCustomInput) as TextInputLayout
            builder.setPositiveButton("好的", DialogInterface.OnClickListener { dialog: DialogInterface?, id: Int ->
                val editText = userInput.editText!!
                val results = editText.text.toString()
                if (!TextUtils.isEmpty(results)) {
                    (findViewById<View?>(WorkoutViewIds.tvCustom) as TextView).setText(results + " ml")
                    this@WaterActivity.selectedAmount = results.toInt()
                }
            })
            // Reuses the single shared listener, which only cancels the dialog.
            builder.setNegativeButton("取消", WaterCancelListener.CANCEL)
            val dialog = builder.create()
            dialog.show()
            if (Build.VERSION.SDK_INT >= 21) {
                findViewById<LinearLayout>(WorkoutViewIds.op50ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.op100ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.op150ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.op200ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.op250ml).setBackground(this@WaterActivity.getDrawable(this@WaterActivity.outValue.resourceId))
                findViewById<LinearLayout>(WorkoutViewIds.opCustom).setBackground(this@WaterActivity.getDrawable(R.drawable.option_select_bg))
            }
        }
    }

    fun refreshIntake() {
        // Target is reread because the settings screen can change it while this activity is in the
        // background.
        this.targetIntake = this.preferences.getInt(AppUtils.Prefs.targetIntakeKey(), 2000)
        this.intakeToday = this.sqliteHelper.getIntake(this.dateNow)
        showIntake(this.intakeToday, this.targetIntake)
        this.preferences.getBoolean("notification_water_switch", true)
    }
}
