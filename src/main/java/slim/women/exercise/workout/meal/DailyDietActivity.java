/*
 * Shows one day of a meal plan, with the day chosen by the "diet_day" extra and a tab switch
 * between a standard and a vegetarian plan. onCreate starts a native ad; initTitleBar then reads
 * the day, and initViews restores the saved diet type from UserPrefs and attaches the tab
 * listener. showDiet fills the four meal texts from loadDiet, which picks a locale-specific JSON
 * asset, parses it with Gson into DietResponse and returns that day's DietPlan. Switching tabs
 * saves the new type and reloads the plan.
 */
package slim.women.exercise.workout.meal;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import exercise.girls.fitness.weightloss.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import slim.women.exercise.workout.BaseActivity;
import slim.women.exercise.workout.base.ChannelConfig;
import slim.women.exercise.workout.base.UserPrefs;
import slim.women.exercise.workout.base.ads.NativeExpressAdManager;
import slim.women.exercise.workout.base.ads.ScreenUtils;

public class DailyDietActivity extends BaseActivity {

    /**
     * 0-based day taken from the "diet_day" extra; it indexes the diet array and, plus one, is the
     * displayed day number.
     */
    private int dayIndex;

    /**
     * Current tab choice, set by selectDietType and the tab listener and passed to showDiet.
     */
    boolean isVegetarian = false;

    private TextView breakfastText;

    private TextView secondBreakfastText;

    private TextView dinnerText;

    private TextView lunchText;

    private RadioGroup mealTab;

    private RadioButton standardDietButton;

    private RadioButton vegetarianDietButton;
    private NativeExpressAdManager adManager;
    private FrameLayout adContainer;

    /**
     * Picks the asset file from the device language, with vegetarian = true taking the vegetarian
     * file. It parses the whole file with Gson and returns element dayIndex of the "diet" array, so
     * dayIndex is 0-based and must be below that array's size.
     */
    public static DietPlan loadDiet(Context context, boolean vegetarian, int dayIndex) throws IOException {
        String language = Locale.getDefault().getLanguage();
        DietLocaleConfig config = new DietLocaleConfig();
        Gson gson = new Gson();
        InputStream stream = null;
        // DietLocaleConfig is given the device language and then asked for a file name; the
        // vegetarian and standard branches use separate setter and getter pairs.
        if (vegetarian) {
            try {
                config.setVegansLanguage(language);
                stream = context.getAssets().open(config.getVegansDietFile());
                common.util.log.Logger.log("diet", config.getVegansDietFile());
                common.util.log.Logger.log("country", language);
            } catch (IOException e) {
                e.printStackTrace();
                // A missing asset yields null instead of an exception, and showDiet treats null as
                // nothing to display.
                return null;
            }
        } else {
            try {
                config.setLanguage(language);
                stream = context.getAssets().open(config.getDietFile());
                common.util.log.Logger.log("diet", config.getDietFile());
                common.util.log.Logger.log("country", language);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        byte[] bytes = new byte[stream.available()];
        stream.read(bytes);
        stream.close();
        // The bytes are decoded as UTF-8, and the result is element dayIndex of the parsed "diet"
        // list.
        return gson.fromJson(new String(bytes, "UTF-8"), DietResponse.class).getDiets().get(dayIndex);
    }

    /**
     * Must run after standardDietButton and vegetarianDietButton are assigned, because
     * selectDietType checks one of them.
     */
    private void initViews() {
        this.breakfastText = findViewById(R.id.tv_diet_breakfast);
        this.secondBreakfastText = findViewById(R.id.tv_diet_second_breakfast);
        this.dinnerText = findViewById(R.id.tv_diet_dinnner);
        this.lunchText = findViewById(R.id.tv_diet_lunch);
        this.mealTab = findViewById(R.id.mealTab);
        // The saved type is checked before the listener is attached, so restoring it neither fires
        // onCheckedChanged nor writes UserPrefs back. onCreate then loads the plan explicitly.
        selectDietType();
        this.mealTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The tapped button is classified by its visible label: text equal to
                // R.string.diet_vegetarian_diet means vegetarian, and any other button means
                // standard. UserPrefs stores the inverse flag, standard diet.
                if (((RadioButton) DailyDietActivity.this.findViewById(checkedId)).getText().equals(DailyDietActivity.this.getString(R.string.diet_vegetarian_diet))) {
                    isVegetarian = true;
                    UserPrefs.getInstance(DailyDietActivity.this).setStandardDiet(false);
                } else {
                    isVegetarian = false;
                    UserPrefs.getInstance(DailyDietActivity.this).setStandardDiet(true);
                }
                showDiet(isVegetarian);
            }
        });
    }

    /**
     * Puts a bullet before each item; the first item ends in one newline and each later item
     * starts and ends with one, leaving a blank line between items. For example, ["Oats", "Tea"]
     * becomes "▸ Oats\n\n▸ Tea\n", and an empty list gives an empty string.
     */
    private String formatItems(ArrayList<String> arrayList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arrayList.size(); i++) {
            if (i == 0) {
                sb.append("▸ " + arrayList.get(i) + "\n");
            } else if (i == arrayList.size()) {
                sb.append("▸ " + arrayList.get(i));
            } else {
                sb.append("\n▸ " + arrayList.get(i) + "\n");
            }
        }
        return sb.toString();
    }

    /**
     * An IOException or a null plan returns early and leaves the four texts as they were.
     */
    private void showDiet(boolean vegetarian) {
        DietPlan dietPlan = null;
        try {
            dietPlan = loadDiet(this, vegetarian, this.dayIndex);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (dietPlan == null) {
            return;
        }
        this.breakfastText.setText(formatItems(dietPlan.getBreakfast()));
        this.secondBreakfastText.setText(formatItems(dietPlan.getSecondBreakfast()));
        this.dinnerText.setText(formatItems(dietPlan.getDinner()));
        this.lunchText.setText(formatItems(dietPlan.getLunch()));
    }

    /**
     * When UserPrefs.isStandardDiet() is true, the standard tab is checked and isVegetarian
     * cleared; otherwise the vegetarian tab is checked and isVegetarian set.
     */
    private void selectDietType() {
        if (UserPrefs.getInstance(this).isStandardDiet()) {
            this.standardDietButton.setChecked(true);
            this.isVegetarian = false;
            return;
        }
        this.vegetarianDietButton.setChecked(true);
        this.isVegetarian = true;
    }

    private void initTitleBar() {
        View backArrow = findViewById(R.id.title_bar_arrow);
        TextView titleView = findViewById(R.id.title_bar_text);
        // A missing extra defaults to day 0, which is shown as day 1; an extra of 4 titles the
        // screen with "5".
        int intExtra = getIntent().getIntExtra("diet_day", 0);
        this.dayIndex = intExtra;
        titleView.setText(getString(R.string.common_day, new Object[]{String.valueOf(intExtra + 1)}));
        // Called here, after dayIndex is set and before the back arrow is wired.
        initViews();
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DailyDietActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super and clears the first-entry diet flag each time the user leaves through
        // back.
        UserPrefs.getInstance(this).setFirstEnterDiet(false);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_status_purple));
        }
        setContentView(R.layout.activity_diet);
        this.adContainer = findViewById(R.id.diet_ad_content);
        // The ad is sized to the screen width less 32, with 0 passed for the height.
        this.adManager = new NativeExpressAdManager(this, ChannelConfig.DIET_AD_ID, this.adContainer, ScreenUtils.getScreenWidth(this) - 32.0f, 0.0f);
        this.adManager.loadAd();
        // Both tab buttons are found before initTitleBar, whose call chain reaches selectDietType
        // and calls setChecked on one of them.
        this.standardDietButton = findViewById(R.id.standardDiet);
        this.vegetarianDietButton = findViewById(R.id.vegetarianDiet);
        initTitleBar();
        // Loads the plan for the restored tab; the tab listener only handles later changes.
        showDiet(this.isVegetarian);
        Locale.getDefault().getLanguage();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
