/*
 * Stores a float length with a unit and converts between units by passing through millimetres,
 * since each LengthUnit factor is that unit's size in mm. To convert, the value is multiplied by
 * the source factor and divided by the target factor. toFeetInches splits a length into whole feet
 * and whole inches, and sum turns such a feet/inches pair back into one length.
 */
package slim.women.exercise.workout.base.units;

public class Length {
    private float value;
    private LengthUnit unit;

    public Length(float value, LengthUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    public float getValue() {
        return value;
    }

    public LengthUnit getUnit() {
        return unit;
    }

    public Length convertTo(LengthUnit to) {
        // Example: 2 M to CM gives 2 * 1000 / 10 = 20.
        float newValue = 1.f * this.value * this.unit.getFactor() / to.getFactor();
        return new Length(newValue, to);
    }

    public Length[] toFeetInches() {
        // f is the whole length in feet, e.g. 1700 mm / 304.8 ≈ 5.577.
        float f = 1.f * this.value * this.unit.getFactor() / LengthUnit.FT.getFactor();
        float foot = (int) f;
        // The fractional foot is converted to inches and truncated, not rounded: 0.577 ft * 12 ≈
        // 6.93, giving 6 in, so 1700 mm becomes [5 ft, 6 in].
        int inches = (int) ((f - foot) * LengthUnit.FT.getFactor() / LengthUnit.IN.getFactor());
        Length[] result = {new Length(foot, LengthUnit.FT), new Length(inches, LengthUnit.IN)};
        return result;
    }

    // The value of a is taken as feet and the value of b as inches, whatever their units.
    public static Length sum(Length a, Length b, LengthUnit unit) {
        // The result is in millimetres, e.g. a = 5 and b = 6 give 5 * 304.8 + 6 * 25.4 = 1676.4
        // mm, which is then converted to the requested unit.
        float value = a.getValue() * LengthUnit.FT.getFactor() + b.getValue() * LengthUnit.IN.getFactor();
        Length length = new Length(value, LengthUnit.MM);

        return length.convertTo(unit);
    }

    @Override
    public String toString() {
        return value + " " + unit.getSymbol();
    }

    public enum LengthUnit {
        /**
         * Factors are millimetres per unit; FT is 12 inches of 25.4 mm each.
         */
        MM(1, "mm"), CM(10, "cm"), M(1000, "m"), KM(1000 * 1000, "km"), IN(25.4f, "in"), FT(12 * 25.4f, "ft"), MI(1.609344f * 1000 * 1000, "mi");

        private float factor;
        private String symbol;

        LengthUnit(float factor, String symbol) {
            this.factor = factor;
            this.symbol = symbol;
        }

        public float getFactor() {
            return factor;
        }

        public String getSymbol() {
            return symbol;
        }
    }
}
