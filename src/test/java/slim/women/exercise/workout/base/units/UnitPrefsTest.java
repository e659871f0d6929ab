/*
 * Checks how UnitPrefs picks units. A locale counts as metric from its country. With nothing
 * stored, the height, weight and distance getters follow the default locale. A stored distance
 * choice then wins over the locale.
 */
package slim.women.exercise.workout.base.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Locale;

import slim.women.exercise.workout.FreshAppRunner;

@RunWith(FreshAppRunner.class)
public class UnitPrefsTest {

    @Test
    public void unitsFollowTheCountryUntilAChoiceIsStored() {
        UnitPrefs units = UnitPrefs.getInstance();
        // The US, Liberia and Myanmar count as non-metric; a locale with no country, and null,
        // count as metric.
        assertFalse(units.isMetricLocale(Locale.US));
        assertFalse(units.isMetricLocale(new Locale("en", "lr")));
        assertFalse(units.isMetricLocale(new Locale("my", "MM")));
        assertTrue(units.isMetricLocale(Locale.UK));
        assertTrue(units.isMetricLocale(Locale.ENGLISH));
        assertTrue(units.isMetricLocale(null));

        // Nothing is stored yet, so all three units come from the German default locale.
        Locale.setDefault(Locale.GERMANY);
        assertEquals(Length.LengthUnit.CM, units.getHeightUnit());
        assertEquals(Weight.WeightUnit.KG, units.getWeightUnit());
        assertEquals(Length.LengthUnit.KM, units.getDistanceUnit());

        units.setWeightMetric(false);
        Locale.setDefault(Locale.US);
        assertEquals(Weight.WeightUnit.LB, units.getWeightUnit());
        assertEquals(Length.LengthUnit.FT, units.getHeightUnit());
        // A stored metric distance gives KM although the default locale is now the US, while
        // height stays in feet.
        units.setDistanceMetric(true);
        assertEquals(Length.LengthUnit.KM, units.getDistanceUnit());
        assertEquals(Length.LengthUnit.FT, units.getHeightUnit());
    }
}
