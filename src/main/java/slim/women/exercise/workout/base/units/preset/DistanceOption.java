/*
 * Provides two shared presets, kilometres for metric and miles otherwise, and select picks one
 * from a boolean. The constructor keeps no field, so its unit argument is not stored.
 */
package slim.women.exercise.workout.base.units.preset;

import slim.women.exercise.workout.base.units.Length;

public class DistanceOption {
    public static final DistanceOption METRIC = new DistanceOption(Length.LengthUnit.KM);
    public static final DistanceOption IMPERIAL = new DistanceOption(Length.LengthUnit.MI);

    public static DistanceOption select(boolean isMetric) {
        return isMetric ? METRIC : IMPERIAL;
    }

    public DistanceOption(Length.LengthUnit unit) {

    }
}
