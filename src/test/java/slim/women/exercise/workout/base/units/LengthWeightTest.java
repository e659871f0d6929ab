/*
 * Exercises the Length and Weight value types: a mile-to-kilometre conversion, splitting 180 cm
 * into feet and inches and adding them back, and a kilogram-to-pound conversion, with app
 * resources loaded by Robolectric.
 */
package slim.women.exercise.workout.base.units;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import exercise.girls.fitness.weightloss.R;

@RunWith(RobolectricTestRunner.class)
public class LengthWeightTest {
    @Test
    public void convertsThroughMillimetresAndSplitsFeetAndInches() {
        assertEquals("Women Workout", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertEquals(1.609344f, new Length(1, Length.LengthUnit.MI).convertTo(Length.LengthUnit.KM).getValue(), 1e-4);
        // 180 cm is 70.87 in, which is 5 ft and 10.87 in; only the whole 10 inches are kept.
        Length[] feetInches = new Length(180, Length.LengthUnit.CM).toFeetInches();
        assertEquals(5f, feetInches[0].getValue(), 0f);
        assertEquals(10f, feetInches[1].getValue(), 0f);
        // Added back, 70 in × 2.54 gives 177.8 cm, so the split loses the 0.87 in remainder, about
        // 2.2 cm.
        assertEquals(177.8f, Length.sum(feetInches[0], feetInches[1], Length.LengthUnit.CM).getValue(), 0.01f);
        assertEquals(2.2046f, new Weight(1, Weight.WeightUnit.KG).convertTo(Weight.WeightUnit.LB).getValue(), 1e-3);
    }
}
