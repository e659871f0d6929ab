/*
 * Stores a float weight with a unit and converts it through grams, because each factor is grams
 * per unit. For example, 2 KG to LB gives 2 * 1000 / 453.59237 ≈ 4.409.
 */
package slim.women.exercise.workout.base.units;

public class Weight {
    private float value;
    private WeightUnit unit;

    public Weight(float value, WeightUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    public float getValue() {
        return value;
    }

    public WeightUnit getUnit() {
        return unit;
    }

    public Weight convertTo(WeightUnit unit) {
        float newValue = 1.f * this.value * this.unit.factor / unit.factor;
        return new Weight(newValue, unit);
    }

    @Override
    public String toString() {
        return value + " " + unit.getSymbol();
    }

    public enum WeightUnit {
        /**
         * Factors are in grams; LB uses the international pound of 453.59237 g.
         */
        G(1, "g"), KG(1000, "kg"), LB(453.59237f, "lb");

        private float factor;
        private String symbol;

        WeightUnit(float factor, String symbol) {
            this.factor = factor;
            this.symbol = symbol;
        }

        public String getSymbol() {
            return symbol;
        }
    }
}
