/*
 * Builds the settings screen, whose rows show the current height, weight and distance units from
 * UnitPrefs and the saved language from LanguageManager, plus an About link. Tapping a unit or
 * language row opens a single-choice dialog, and a changed choice is written back to its manager
 * and posted on the default EventBus. This activity registers on that bus in onCreate and
 * unregisters in onDestroy. Its main-thread subscribers rebind the affected row, or every row
 * after a language change, so the labels follow the stored values. Both managers must be fetched
 * before bindViews runs, because the bind methods read them.
 */
package slim.women.exercise.workout.me;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import exercise.girls.fitness.weightloss.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.LegacyHelper;
import slim.women.exercise.workout.StatusBarHelper;
import slim.women.exercise.workout.base.units.Length;
import slim.women.exercise.workout.base.units.UnitPrefs;
import slim.women.exercise.workout.base.units.Weight;
import slim.women.exercise.workout.base.units.preset.DistanceOption;
import slim.women.exercise.workout.base.units.preset.HeightOption;
import slim.women.exercise.workout.base.units.preset.WeightOption;
import slim.women.exercise.workout.language.Language;
import slim.women.exercise.workout.language.LanguageManager;
import slim.women.exercise.workout.language.event.LanguageChangedEvent;

public class SettingActivity extends BaseActivity {

    /**
     * Unit preference source assigned in onCreate from UnitPrefs.getInstance() and read by every
     * unit bind method and unit dialog.
     */
    private UnitPrefs settingsManager;
    /**
     * Language store used to label the language row and to list, save and apply languages from the
     * dialog.
     */
    private LanguageManager languageManager;

    /**
     * Builds the launch intent and stores the caller's entry value under the "entry" extra.
     */
    public static Intent createIntent(Context context, int entry) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("entry", entry);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Titles come from string resources, so a rebind after a language change relabels this row
     * too.
     */
    private void bindAboutUs() {
        View row = findViewById(R.id.setting_about_us);
        ((TextView) findViewById(R.id.setting_about_us_title)).setText(R.string.nav_about);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, AboutUsActivity.class);
                SettingActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Runs once from onCreate and again from onLanguageChanged, so each bind method must tolerate
     * repetition. setText overwrites the old text and setOnClickListener replaces any earlier
     * listener.
     */
    private void bindViews() {
        bindTitleBar();
        bindUnitTitles();
        bindHeight();
        bindWeight();
        bindDistance();
        bindLanguage();
        bindAboutUs();
    }

    /**
     * Shows the stored distance unit's symbol beside its title; onDistanceUnitChanged calls this
     * again to refresh the symbol after the dialog saves a new unit.
     */
    private void bindDistance() {
        View row = findViewById(R.id.setting_distance);
        ((TextView) findViewById(R.id.setting_distance_title)).setText(R.string.common_distance);
        Length.LengthUnit distanceUnit = settingsManager.getDistanceUnit();
        ((TextView) findViewById(R.id.setting_distance_unit)).setText(distanceUnit.getSymbol());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.showDistanceDialog();
            }
        });
    }

    private void bindUnitTitles() {
        ((TextView) findViewById(R.id.setting_unit_title)).setText(R.string.setting_units);
        ((TextView) findViewById(R.id.setting_general_title)).setText(R.string.common_general);
    }

    private void bindHeight() {
        View row = findViewById(R.id.setting_height);
        ((TextView) findViewById(R.id.setting_height_title)).setText(R.string.height);
        Length.LengthUnit heightUnit = settingsManager.getHeightUnit();
        ((TextView) findViewById(R.id.setting_height_unit)).setText(heightUnit.getSymbol());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.showHeightDialog();
            }
        });
    }

    /**
     * Displays the name that LanguageManager maps from the saved id, so the id stored by
     * showLanguageDialog is what appears here after the rebind.
     */
    private void bindLanguage() {
        View row = findViewById(R.id.setting_language);
        ((TextView) findViewById(R.id.setting_language_title)).setText(R.string.nav_language);
        int savedLanguageId = languageManager.getSavedLanguageId();
        String languageName = languageManager.getLanguageName(savedLanguageId);
        ((TextView) findViewById(R.id.setting_language_spec)).setText(languageName);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.showLanguageDialog();
            }
        });
    }

    /**
     * The back arrow finishes the activity directly without going through onBackPressed, so the
     * LegacyHelper.prepare() step there does not run on this path.
     */
    private void bindTitleBar() {
        TextView titleView = findViewById(R.id.title_bar_text);
        titleView.setText(R.string.nav_setting);
        View backArrow = findViewById(R.id.title_bar_arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.finish();
            }
        });
    }

    private void bindWeight() {
        View row = findViewById(R.id.setting_weight);
        ((TextView) findViewById(R.id.setting_weight_title)).setText(R.string.weight);
        Weight.WeightUnit weightUnit = settingsManager.getWeightUnit();
        ((TextView) findViewById(R.id.setting_weight_unit)).setText(weightUnit.getSymbol());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.showWeightDialog();
            }
        });
    }

    /**
     * Item 0 of R.array.distance_unit must be the metric unit. The pre-checked index is metricFlag ^ 1:
     * metric gives 1 ^ 1 = 0 and imperial gives 0 ^ 1 = 1.
     */
    private void showDistanceDialog() {
        // Captured when the dialog opens, and the click handler compares against this snapshot.
        // Re-picking the already-selected unit therefore saves nothing and posts no event.
        final boolean isDistanceMetric = settingsManager.isDistanceMetric();
        int metricFlag = isDistanceMetric ? 1 : 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.settingDialog);
        builder.setTitle(R.string.common_distance);
        builder.setSingleChoiceItems(R.array.distance_unit, metricFlag ^ 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                boolean metric = which == 0;
                if (isDistanceMetric != metric) {
                    settingsManager.setDistanceMetric(metric);
                    // The posted DistanceOption reaches onDistanceUnitChanged here as well as any
                    // other registered subscriber.
                    EventBus.getDefault().post(DistanceOption.select(metric));
                }
                // Dismissed on every pick, changed or not, so one tap both selects and closes.
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Works like the distance dialog, applied to height: item 0 of R.array.height_unit is metric,
     * the pre-checked index is metricFlag ^ 1, and only a changed choice is saved and posted as a
     * HeightOption.
     */
    private void showHeightDialog() {
        final boolean isHeightMetric = settingsManager.isHeightMetric();
        int metricFlag = isHeightMetric ? 1 : 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.settingDialog);
        builder.setTitle(R.string.height);
        builder.setSingleChoiceItems(R.array.height_unit, metricFlag ^ 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                boolean metric = which == 0;
                if (isHeightMetric != metric) {
                    settingsManager.setHeightMetric(metric);
                    EventBus.getDefault().post(HeightOption.select(metric));
                }
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Dialog positions double as language ids: the saved id is the pre-checked index and the
     * tapped position is saved as the new id, so getLanguageNames() must list languages in id
     * order. For example, with id 2 saved the third name is checked, and tapping the first name
     * saves id 0.
     */
    private void showLanguageDialog() {
        final int savedLanguageId = languageManager.getSavedLanguageId();
        CharSequence[] languageNames = languageManager.getLanguageNames();
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.settingDialog);
        builder.setTitle(R.string.nav_language);
        builder.setSingleChoiceItems(languageNames, savedLanguageId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Equivalent to which != savedLanguageId, so reselecting the current language only
                // dismisses the dialog.
                if ((which != savedLanguageId ? 1 : 0) != 0) {
                    // Persists the id first, then resolves the Language, refreshes the context and
                    // applies the language before broadcasting it.
                    languageManager.saveLanguageId(which);
                    Language language = languageManager.getLanguage(which);
                    languageManager.updateContext();
                    languageManager.applyLanguageIfNeeded(which);
                    // Comes back to onLanguageChanged, which rebinds every row in the new
                    // language.
                    EventBus.getDefault().post(new LanguageChangedEvent(language));
                }
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Weight follows the same pattern: item 0 of R.array.weight_unit is metric, so metric
     * pre-checks index 0 and imperial pre-checks index 1. A change is saved and posted as a
     * WeightOption.
     */
    private void showWeightDialog() {
        final boolean isWeightMetric = settingsManager.isWeightMetric();
        int metricFlag = isWeightMetric ? 1 : 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.settingDialog);
        builder.setTitle(R.string.weight);
        builder.setSingleChoiceItems(R.array.weight_unit, metricFlag ^ 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                boolean metric = which == 0;
                if (isWeightMetric != metric) {
                    settingsManager.setWeightMetric(metric);
                    EventBus.getDefault().post(WeightOption.select(metric));
                }
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed() finishes the activity.
        LegacyHelper.prepare();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting);
        StatusBarHelper.setStatusBarColor(this, R.color.color_status_purple);
        // Registers the @Subscribe handlers below; onDestroy removes the registration, which ends
        // delivery to this activity.
        EventBus.getDefault().register(this);
        this.settingsManager = UnitPrefs.getInstance();
        this.languageManager = LanguageManager.getInstance();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handlers run on the main thread because they update views; each unit event rebinds only its
     * own row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDistanceUnitChanged(DistanceOption distanceOption) {
        bindDistance();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeightUnitChanged(HeightOption heightOption) {
        bindHeight();
    }

    /**
     * Rebinds every row, since all titles and the language name depend on the current language.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChanged(LanguageChangedEvent languageChangedEvent) {
        bindViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeightUnitChanged(WeightOption weightOption) {
        bindWeight();
    }
}
