/*
 * Parse helpers turn null into an empty string, which fails to parse, so null, blank and malformed
 * text all yield the fallback or zero. DoubleRange keeps inclusive bounds that clamp and
 * isOutOfRange both read.
 */
package com.ralnoto.tracker.legacy.utils;

import androidx.annotation.Nullable;

import java.text.DecimalFormat;

/**
 * Number constants, lenient parsing and the value range of a measure input.
 */
public final class NumberUtils {

    public static final Integer INTEGER_ZERO = 0;
    public static final Double DOUBLE_ZERO = 0.0d;
    /** The value a missing measure counts as. */
    public static final Double DEFAULT_VALUE = 0.0d;

    private NumberUtils() {
    }

    public static int compareDoubles(double first, double second) {
        return Double.compare(first, second);
    }

    public static boolean isNonZeroDouble(@Nullable Double value) {
        // Double.compare orders -0.0 below 0.0, so -0.0 and NaN both count as non-zero here.
        return value != null && Double.compare(value, 0.0d) != 0;
    }

    public static int parseIntOr(@Nullable String text, int fallback) {
        try {
            // Only surrounding whitespace is forgiven: " 42 " gives 42, while "4.2" or "" gives
            // the fallback.
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static double parseDoubleOr(@Nullable String text, double fallback) {
        try {
            // Double.parseDouble also accepts "NaN", "Infinity" and a trailing d or f, so these
            // parse instead of falling back.
            return Double.parseDouble(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static float parseFloatOrZero(@Nullable String text) {
        try {
            return Float.parseFloat(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static String formatDouble(double value, DecimalFormat format) {
        return format.format(value);
    }

    /**
     * The allowed values of a measure, both ends included.
     */
    public static class DoubleRange {
        private final double min;
        private final double max;

        public DoubleRange(double min, double max) {
            this.min = min;
            this.max = max;
        }

        public double getMin() {
            return min;
        }

        public double getMax() {
            return max;
        }

        public double clamp(double value) {
            // With min 30 and max 250, 300 gives 250 and 10 gives 30; NaN passes through as NaN,
            // which isOutOfRange also does not flag.
            return Math.max(min, Math.min(max, value));
        }

        public boolean isOutOfRange(double value) {
            return value < min || value > max;
        }

        /** Both bounds rounded to the given number of decimals (the entry form's callers pass 8). */
        public DoubleRange scaleBy(int scale) {
            // BigDecimal.valueOf goes through the double's shortest decimal text, so 1.005 at
            // scale 2 rounds up to 1.01 rather than down.
            return new DoubleRange(java.math.BigDecimal.valueOf(min).setScale(scale, java.math.RoundingMode.HALF_UP).doubleValue(),
                    java.math.BigDecimal.valueOf(max).setScale(scale, java.math.RoundingMode.HALF_UP).doubleValue());
        }
    }
}
