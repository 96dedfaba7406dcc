/*
 * Small float and integer helpers used by the corner detection: Euclidean distance, ceiling
 * division, array sum and rounding.
 */
package detector;

public final class MathUtils {

    public static float distance(float x1, float y1, float x2, float y2) {
        x1 -= x2;
        y1 -= y2;
        return (float) Math.sqrt(x1 * x1 + y1 * y1);
    }

    public static float distance(int x1, int y1, int x2, int y2) {
        x1 -= x2;
        y1 -= y2;
        return (float) Math.sqrt(x1 * x1 + y1 * y1);
    }

    /**
     * Example: ceilDiv(7, 3) is (7 + 2) / 3 = 3.
     */
    public static int ceilDiv(int dividend, int divisor) {
        return (dividend + divisor - 1) / divisor;
    }

    public static int sum(int values[]) {
        int index = 0;
        int total = 0;
        for (int length = values.length; index < length; index++) {
            total += values[index];
        }

        return total;
    }

    /**
     * Rounds halves away from zero: 2.5 gives 3, -2.5 gives -3, and 2.4 gives 2.
     */
    public static int round(float value) {
        return (int) (value + (value < 0.0F ? -0.5F : 0.5F));
    }
}
