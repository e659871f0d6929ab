/*
 * Provides two shared presets, centimetres for metric and feet otherwise, and select picks one
 * from a boolean. The constructor keeps no field, so its unit argument is not stored.
 */
package slim.women.exercise.workout.base.units.preset;

import slim.women.exercise.workout.base.units.Length;

public class HeightOption {
    public static final HeightOption METRIC = new HeightOption(Length.LengthUnit.CM);
    public static final HeightOption IMPERIAL = new HeightOption(Length.LengthUnit.FT);

    public static HeightOption select(boolean isMetric) {
        return isMetric ? METRIC : IMPERIAL;
    }

    public HeightOption(Length.LengthUnit unit) {

    }
}
