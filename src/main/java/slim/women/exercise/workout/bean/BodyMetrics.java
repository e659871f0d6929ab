/*
 * Holds the user's weight and height in one eagerly created instance, loaded from the global
 * preferences and written back on every set. A stored value of -1 marks a value as unset.
 */
package slim.women.exercise.workout.bean;

import android.content.SharedPreferences;

import slim.women.exercise.workout.db.PreferenceProvider;

public class BodyMetrics {

    private final static BodyMetrics instance = new BodyMetrics();
    private float weight, height;

    SharedPreferences prefs;

    private BodyMetrics() {
        prefs = PreferenceProvider.getGlobalPrefs();
        weight = prefs.getFloat("personal_weight", -1);
        height = prefs.getFloat("personal_height", -1);
    }

    public static BodyMetrics getInstance() {
        return instance;
    }

    /**
     * Height is in centimetres, and either value being negative yields -1. Example: 165 cm and 60
     * kg give 60 / (1.65 × 1.65) ≈ 22.04.
     */
    public float calculateBmi() {
        if (height < 0 || weight < 0)
            return -1;
        float h = height / 100;//cm to m
        return weight / (h * h);
    }

    public float getHeight() {
        return height;
    }

    public float getWeight() {
        return weight;
    }

    public void setHeight(float height) {
        this.height = height;
        prefs.edit().putFloat("personal_height", height).apply();
    }

    public void setWeight(float weight) {
        this.weight = weight;
        prefs.edit().putFloat("personal_weight", weight).apply();
    }
}
