/*
 * Provides two shared presets, kilograms for metric and pounds otherwise, and select picks one
 * from a boolean. The constructor keeps no field, so its unit argument is not stored.
 */
package slim.women.exercise.workout.base.units.preset;

import slim.women.exercise.workout.base.units.Weight;

public class WeightOption {
    public static final WeightOption METRIC = new WeightOption(Weight.WeightUnit.KG);
    public static final WeightOption IMPERIAL = new WeightOption(Weight.WeightUnit.LB);

    public static WeightOption select(boolean isMetric) {
        return isMetric ? METRIC : IMPERIAL;
    }

    public WeightOption(Weight.WeightUnit unit) {

    }
}
