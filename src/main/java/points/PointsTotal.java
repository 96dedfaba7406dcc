package points;

/**
 * The points total row at the top of the points history: the current balance.
 */
public class PointsTotal {
    private final double total;

    public PointsTotal(double total) {
        this.total = total;
    }

    public double getTotal() {
        return total;
    }
}
