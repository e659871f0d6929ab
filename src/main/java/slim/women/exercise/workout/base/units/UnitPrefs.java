/*
 * A single shared object answers whether distance, height and weight are shown in metric units,
 * and which unit each choice maps to. Each choice is stored as a boolean in the global shared
 * preferences. When a choice has not been stored, the default is taken from the country of the
 * device locale, and only US, LR and MM count as non-metric. The setters write with apply, so
 * later reads through the same preferences object see the new value at once.
 */
package slim.women.exercise.workout.base.units;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;

import slim.women.exercise.workout.db.PreferenceProvider;

public class UnitPrefs {
    private final SharedPreferences prefs;

    {
        prefs = PreferenceProvider.getGlobalPrefs();
    }

    public static UnitPrefs getInstance() {
        return UnitPrefsHolder.instance;
    }

    public Length.LengthUnit getDistanceUnit() {
        return isDistanceMetric() ? Length.LengthUnit.KM : Length.LengthUnit.MI;
    }

    public Length.LengthUnit getHeightUnit() {
        return isHeightMetric() ? Length.LengthUnit.CM : Length.LengthUnit.FT;
    }

    public Weight.WeightUnit getWeightUnit() {
        return isWeightMetric() ? Weight.WeightUnit.KG : Weight.WeightUnit.LB;
    }

    public boolean isMetricByLocale() {
        return isMetricLocale(Locale.getDefault());
    }

    public boolean isMetricLocale(Locale locale) {
        // A null locale or an empty country code is treated as metric.
        if (locale == null) {
            return true;
        }
        String country = locale.getCountry();
        if (TextUtils.isEmpty(country)) {
            return true;
        }
        // Upper-casing lets lower-case country codes match the three codes below.
        country = country.toUpperCase();
        if ("US".equals(country) || "LR".equals(country) || "MM".equals(country)) {
            return false;
        }
        return true;
    }

    public boolean isDistanceMetric() {
        boolean isMetric = isMetricByLocale();
        // A stored choice wins. The locale default is worked out again on every read, so if no
        // choice is stored, a change of locale changes the answer.
        return prefs.getBoolean("unit_distance_select_metric", isMetric);
    }

    public boolean isHeightMetric() {
        boolean isMetric = isMetricByLocale();
        return prefs.getBoolean("unit_height_select_metric", isMetric);
    }

    public boolean isWeightMetric() {
        boolean isMetric = isMetricByLocale();
        return prefs.getBoolean("unit_weight_select_metric", isMetric);
    }

    public void setDistanceMetric(boolean isMetric) {
        prefs.edit().putBoolean("unit_distance_select_metric", isMetric).apply();
    }

    public void setHeightMetric(boolean isMetric) {
        prefs.edit().putBoolean("unit_height_select_metric", isMetric).apply();
    }

    public void setWeightMetric(boolean isMetric) {
        prefs.edit().putBoolean("unit_weight_select_metric", isMetric).apply();
    }

    private UnitPrefs() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the singleton is created
     * lazily, and the JVM's class initialisation makes this happen once.
     */
    private final static class UnitPrefsHolder {
        private static UnitPrefs instance = new UnitPrefs();
    }
}
