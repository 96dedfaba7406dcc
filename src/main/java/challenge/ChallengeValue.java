package challenge;

/**
 * The measure picked in an option dialog: the field it applies to, its unit and the value entered.
 */
public class ChallengeValue {

    private final String field;
    private final String unit;
    private final double value;

    public ChallengeValue(String field, String unit, double value) {
        this.field = field;
        this.unit = unit;
        this.value = value;
    }

    public String getField() {
        return field;
    }

    public String getUnit() {
        return unit;
    }

    public double getValue() {
        return value;
    }
}
