/*
 * Converts, rounds and formats measurement values, and picks unit label strings for the app's
 * metric and imperial settings. Many methods read a unit flag from MainApplication's settings on
 * each call, so their result depends on that setting as well as on the argument. Numeric rounding
 * goes through BigDecimal in roundToScale, roundToEightPlaces and roundToScaleMode. Text
 * formatting goes through formatWithPattern and the default locale's NumberFormat. Most failures
 * are logged, then turned into a fallback value or a ParseException.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.MeasureUnit;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;

import app.resources.MainApplication;
import app.resources.StringIds;

public class UnitConverter
{

    private static final double KILO = 1000;
    /**
     * Miles per kilometer.
     */
    private static final double MILES = 0.621371;
    private static final double PI_CIRCLE = 88.57;
    private static final double MEDIUM_PI_CIRCLE = 18.0;
    private static final double PI_D_CIRCLE = 38.67;
    /**
     * Feet per meter.
     */
    private static final double FEET = 3.28084;
    /**
     * Inches per foot.
     */
    private static final double FOOT = 12;
    /**
     * Centimeters per inch, held at float precision.
     */
    private static final double CM = 2.5399999618530273;

    // centimeters in one foot
    private static final double HEIGHT_MULTIPLIER = 30.479999542236328;

    private static final double ADJUSTED_MULTIPLIER = 10.93;

    private static final double PROPORTION = 23.5;
    /**
     * Multiplier from meters per second to kilometers per hour, 3.6 at float precision.
     */
    private static final double KPH_ALT_FACTOR = 3.5999999046325684;
    /**
     * Multiplier from meters per second to miles per hour.
     */
    private static final double MPH_FACTOR = 2.236999988555908;
    /**
     * Pounds per kilogram.
     */
    private static final double KG_TON_SYSTEM_FACTOR = 2.204619884490967;
    /**
     * Inches per meter.
     */
    private static final double INCH_IN_METER_FACTOR = 39.37;


    /**
     * With imperial set, the value is treated as kilometers and scaled to miles before rounding:
     * 10 at precision 1 gives 6.21371, then 6.2. Metric values are only rounded. If rounding
     * fails, the converted but unrounded value is returned.
     */
    public static double roundConverted(double distanceAv, int precision) {
        boolean isImperial = MainApplication.getInstance().getSettings().isImperial();
        if (isImperial) {
            distanceAv *= MILES;
        }
        try {
            return roundToScale(distanceAv, precision);
        } catch (ParseException pe) {
            AppLog.logException(pe);
        }
        return distanceAv;
    }


    /**
     * The input is in the display distance unit: imperial values are first turned from miles into
     * kilometers, so 1 gives about 1609.34 m, while metric 1 gives 1000.
     */
    public static double toMeters(double stride) {
        if (MainApplication.getInstance().getSettings().isImperial()) {
            stride = stride / MILES;
        }
        return stride * KILO;
    }

    public static String getUnitNameLower() {
        return MainApplication.getInstance().getString(StringIds.unit_name).toLowerCase();
    }

    public static String formatDurationLabel(@NonNull Context c, double duration) throws ParseException {
        String val;
        // Only positive durations that round below 60 get the short-unit form, using the truncated
        // whole part; 59.6 rounds to 60 and, like 0 or a negative value, goes to the
        // hours-and-minutes format.
        if (duration > 0 && Math.round(duration) < 60) {
            val = formatInt((int) duration) + " " + c.getString(StringIds.short_duration_unit);
        } else {
            val = DateUtils2.formatHoursMinutes(Math.round(duration), c.getString(StringIds.duration_format));
        }
        return val;
    }


    public static String formatWholeWithLowerUnit(@NonNull Context c, double value) throws ParseException {
        // Truncates toward zero before formatting, so 3.9 shows as 3.
        return formatInt((int) value) + " " + c.getString(StringIds.whole_value_lower_unit).toLowerCase();
    }

    public static String formatBoxed(Double value) throws ParseException {
        // A null value becomes the text "null", which formatWithPattern cannot parse, so a
        // ParseException follows.
        return formatTwoDecimals(String.valueOf(value));
    }

    public static String formatTwoDecimals(String number) throws ParseException {
        return formatDecimals(number, 2);
    }

    public static String formatWithDecimals(Double value, int dec) throws ParseException {
        return formatDecimals(String.valueOf(value), dec);
    }

    public static String formatWholeWithUnit(@NonNull Context c, double value) throws ParseException {
        // No locale grouping is applied here, unlike formatWholeWithLowerUnit: 1234.7 gives "1234"
        // and the unit.
        return String.valueOf((int) value).concat(" ").concat(c.getString(StringIds.whole_value_unit));
    }

    public static String formatWhole(double value) throws ParseException {
        return String.valueOf((int) value);
    }

    /**
     * Goes through the decimal pattern, so the integer gets locale grouping and no fraction, e.g.
     * 1234 gives "1,234" in an English locale.
     */
    public static String formatInt(int value) throws ParseException {
        return formatTwoDecimals(String.valueOf(value));
    }

    public static String formatDecimals(String number, int dec) throws ParseException {
        // The fixed pattern shows at most two fraction digits and drops trailing zeros, so a dec
        // above 2 is rounded again when formatted, and 2.50 shows as 2.5.
        return formatWithPattern(number, dec, "###,###.##");
    }

    public static String formatWithPattern(String number, int dec, String decPattern) throws ParseException
    {
        try {
            // The text is first rounded HALF_UP to dec places, then turned back into a double for
            // the locale's formatter; non-numeric text throws here.
            BigDecimal bd = new BigDecimal(number).setScale(dec, RoundingMode.HALF_UP);
            String n = bd.toString();
            Format nf = NumberFormat.getInstance();
            // The pattern applies only when the locale's NumberFormat is a DecimalFormat;
            // otherwise the locale's default formatting is used.
            if (nf instanceof DecimalFormat) {
                ((DecimalFormat) nf).applyPattern(decPattern);
            }
            return nf.format(Double.valueOf(n));
        }
        catch (Exception e) {
            AppLog.logException(e);
        }

        // Reached only after an exception in the try block, which has already been logged.
        throw new ParseException("Cannot round amount according to the current locale", 0);
    }

    public static int toAdjustedInt(double km) {
        // Scales and shifts the input, then rounds to the nearest int: 10 gives 109.3 - 23.5 =
        // 85.8, so 86.
        return (int) Math.round(km * ADJUSTED_MULTIPLIER - PROPORTION);
    }

    public static double toKilometers(double meters) {
        return meters / KILO;
    }

    public static double scaleMul38Alt(double kilometers) {
        return roundToEightPlaces(kilometers * PI_D_CIRCLE);
    }

    public static double scaleDiv38B(double v) {
        return roundToEightPlaces(v / PI_D_CIRCLE);
    }

    public static double scaleMul18(double v) {
        return roundToEightPlaces(v * MEDIUM_PI_CIRCLE);
    }

    public static int toHundreds(double v) {
        // Truncates toward zero: 250 gives 2, and -250 gives -2.
        return (int) (v / 100);
    }

    public static double fromHundreds(double v) {
        return v / 100d;
    }

    public static double scaleDiv38Alt(double d) {
        return roundToEightPlaces(d / PI_D_CIRCLE);
    }

    public static double scaleMul38B(double v) {
        return roundToEightPlaces(v * PI_D_CIRCLE);
    }

    public static int toFeet(double value) {
        // Turns inches into whole feet by truncation: 70 gives 5.
        return (int) (value / FOOT);
    }

    public static int toFeetFloorFromCm(double cm) {
        // Converts centimeters to whole inches, rounded down, before taking feet: 180 cm is about
        // 70.87 in, floor 70, so 5 ft.
        return toFeet(Math.floor(cm / CM));
    }

    public static int toFeetCeilFromCm(double cm) {
        // Rounds the inches up instead: 182.8 cm is about 71.97 in, ceiling 72, so 6 ft, where the
        // floor variant gives 5.
        return toFeet(Math.ceil(cm / CM));
    }

    @Deprecated
    public static int roundQuotient(int value) {
        return (int) Math.round(value / 7.5);
    }

    public static double scaleDiv38(double meters) {
        return roundToEightPlaces(meters / PI_D_CIRCLE);
    }

    public static double scaleMul38(double v) {
        return roundToEightPlaces(v * PI_D_CIRCLE);
    }

    public static double paceFromSteps(int step) {
        return step * 0.0915d + 2.15;
    }

    public static double scaleMul88(double meters) {
        return roundToEightPlaces(meters * PI_CIRCLE);
    }

    public static double scaleDiv88(double meters) {
        return roundToEightPlaces(meters / PI_CIRCLE);
    }

    public static double divideBy18(double v) {
        return v / 18d;
    }

    /**
     * Each scale method here rounds through this helper; if roundToScale fails, the unrounded
     * value is returned.
     */
    private static double roundToEightPlaces(double v) {
        try {
            return UnitConverter.roundToScale(v, 8);
        } catch (ParseException pe) {
            AppLog.logException(pe);
        }
        return v;
    }

    public static double roundToScale(double value, int scale) throws ParseException {

        // Negative scales are rejected before the try block, so they surface as
        // IllegalArgumentException rather than ParseException.
        if (scale < 0) {
            throw new IllegalArgumentException();
        }
        try {
            // The double's exact binary value is rounded, so 2.345, stored just below that, gives
            // 2.34 at scale 2 despite HALF_UP.
            BigDecimal bd = new BigDecimal(value);
            bd = bd.setScale(scale, RoundingMode.HALF_UP);

            return bd.doubleValue();
        }
        catch (Exception e) {
            AppLog.logException(e);
            // NaN or infinite input cannot become a BigDecimal and ends here.
            throw new ParseException("Cannot round double", 0);
        }
    }

    public static int toFeetWhole(double centimeters) {
        // Divides by centimeters per foot. 180 gives 5.
        return (int) (centimeters / HEIGHT_MULTIPLIER);
    }

    public static int toCentimeterRemainder(double centimeters) {
        // Keeps the part below 100 and rounds it: 180 gives 80, and 175.6 gives 76.
        return (int) Math.round(centimeters % 100);
    }

    public static double toInchRemainderExact(double centimeters) {
        // Subtracts the whole feet from toFeetWhole and converts the rest to inches: 180 cm leaves
        // 27.6 cm, about 10.87 in.
        return (centimeters - toFeetWhole(centimeters) * HEIGHT_MULTIPLIER) / CM;
    }

    public static int toInchRemainderRounded(double centimeters) {
        // Same remainder as toInchRemainderExact, rounded to the nearest inch: 180 cm gives 11.
        return (int) Math.round((centimeters - toFeetWhole(centimeters) * HEIGHT_MULTIPLIER) / CM);
    }

    public static double convertSpeed(double kph) {
        if (MainApplication.getInstance().getSettings().isImperial()) {
            return toMilesPerHour(kph);
        } else {
            return toKilometersPerHour(kph);
        }
    }

    public static double roundToOnePlace(double distance) {
        // Rounds to one place after roundConverted's imperial scaling to miles.
        return roundConverted(distance, 1);
    }

    /**
     * Returns the length in meters of the given feet and inches.
     * @see #feetInchesToCm(int, int)
     */
    public static double toFeetInchesDecimal(int feet, int inches) {
        // The result is divided by 100 to get meters.
        return (feetInchesToCm(feet, inches) / (double) 100);
    }

    public static double toInchesFromCm(double cm) {
        return cm / CM;
    }

    public static double toCentimeters(double meters) {
        return meters * 100;
    }

    public static double toFeetFromMeters(double meter) {
        // Only the imperial setting converts; metric returns the meters unchanged.
        if (MainApplication.getInstance().getSettings().isImperial()) {
            meter = meter * FEET;
        }
        return meter;
    }

    public static double toInchesFromMeters(double meters) {
        return meters * INCH_IN_METER_FACTOR;
    }

    public static double toMetersFromInches(double inches) {
        // Inverse of toInchesFromMeters, using the same inches-per-meter factor.
        return inches / INCH_IN_METER_FACTOR;
    }

    public static double toPoundsFromKilograms(double kg) {
        return kg * KG_TON_SYSTEM_FACTOR;
    }

    public static double toKilogramsFromPounds(double pounds) {
        return pounds / KG_TON_SYSTEM_FACTOR;
    }

    /**
     * Returns the length in centimeters of the given feet and inches.
     */
    public static double feetInchesToCm(int ft, int inches) {
        // 5 ft and 11 in gives about 180.34 cm.
        return (ft  * HEIGHT_MULTIPLIER) + (inches  * CM);
    }

    public static double convertForUnit(double value, MeasureUnit unit) {
        boolean isMetric = !MainApplication.getInstance().getSettings().isImperial();
        // Two decimals by default; distances get three.
        int roundFactor = 2;
        double result;

        try {
            if (unit.equals(MeasureUnit.DISTANCE)) {
                roundFactor = 3;
                // Distances arrive in meters and become kilometers first: 5000 becomes 5.
                result = toKilometers(value);
            } else {
                result = value;
            }

            // Metric values are only rounded; imperial values are scaled, then rounded: 5 km times
            // MILES is 3.106855, rounded to 3.107.
            if (isMetric) {
                result = roundToScale(result, roundFactor);
            } else {
                // A unit without a case here keeps its unrounded value.
                switch (unit) {
                    case DISTANCE:
                        result = roundToScale(result * MILES, roundFactor);
                        break;
                    case SPEED:
                        result = roundToScale(result * MILES, roundFactor);
                        break;
                    case ELEVATION:
                        // Multiplies by FEET, so imperial elevation values are given in feet.
                        result = roundToScale(result * FEET, roundFactor);
                        break;
                    case ASCENT:
                        result = roundToScale(result * FEET, roundFactor);
                        break;
                    case DESCENT:
                        result = roundToScale(result * FEET, roundFactor);
                        break;
                }
            }
        } catch (Exception e) {
            // Any failure, including a null unit, is logged and gives 0.
            AppLog.logException(e);
            result = 0;
        }
        return result;
    }

    /**
     * The inverse of convertForUnit for an ascent or descent entered in the display unit: feet
     * when imperial is set give meters, rounded to two decimals like convertForUnit.
     */
    public static double toMetersForUnit(double value) {
        if (MainApplication.getInstance().getSettings().isImperial()) {
            value = value / FEET;
        }
        // With imperial set, 100 ft gives 30.48 m; metric values are only rounded to two places.
        return roundToScaleMode(value, 2, RoundingMode.HALF_UP);
    }

    /**
     * Converts meters per second to kilometers per hour.
     */
    public static double toKilometersPerHour(double v) {
        return v * KPH_ALT_FACTOR;
    }

    public static double toMilesPerHour(double v) {
        return MPH_FACTOR * v;
    }

    public static int getUnitLabelResId(MeasureUnit unit)
    {
        boolean imperialUnits = MainApplication.getInstance().getSettings().isImperial();
        // Ascent, descent and elevation share the elevation labels; any other unit falls through
        // to 0, which getUnitLabel passes straight to getString.
        switch (unit) {
            case DISTANCE:
                return imperialUnits ? StringIds.distance_label_imperial : StringIds.distance_label_metric;
            case SPEED:
                return imperialUnits ? StringIds.speed_label_imperial : StringIds.speed_label_metric;
            case ASCENT:
                return imperialUnits ? StringIds.elevation_label_imperial : StringIds.elevation_label_metric;
            case DESCENT:
                return imperialUnits ? StringIds.elevation_label_imperial : StringIds.elevation_label_metric;
            case ELEVATION:
                return imperialUnits ? StringIds.elevation_label_imperial : StringIds.elevation_label_metric;
        }
        return 0;
    }

    public static String getUnitLabel(MeasureUnit unit)
    {
        return MainApplication.getInstance().getString(getUnitLabelResId(unit));
    }

    public static String getDistanceUnitLabel()
    {
        boolean imperialUnits = MainApplication.getInstance().getSettings().isImperial();
        return MainApplication.getInstance().getString(imperialUnits ? StringIds.distance_unit_imperial : StringIds.distance_unit_metric);
    }

    public static String getLengthUnitLabel()
    {
        boolean imperialUnits = MainApplication.getInstance().getSettings().isImperial();
        return MainApplication.getInstance().getString(imperialUnits ? StringIds.length_unit_imperial : StringIds.length_unit_metric);
    
    }

    public static String getPaceLabel() {
        // Reads the separate metric setting rather than the imperial flag that the other label
        // methods use.
        final boolean isKm = MainApplication.getInstance().getSettings().isMetric();

        return MainApplication.getInstance().getString(isKm ? StringIds.pace_label_km : StringIds.pace_label_mile);
    }

    /** The bloodwork rows' and charts' unit: the blood unit setting (isMgDl) their values follow. */
    public static String getBloodUnitLabel() {
        return MainApplication.getInstance().getString(MainApplication.getInstance().getSettings().isMgDl() ? StringIds.pace_label_km : StringIds.pace_label_mile);
    }

    public static String getSpeedUnitLabel() {
        final boolean imperialUnits = MainApplication.getInstance().getSettings().isImperial();

        return MainApplication.getInstance().getString(imperialUnits ? StringIds.speed_unit_imperial : StringIds.speed_unit_metric);
    }


    public static void setUnitLabel(View layout, int textViewResId, MeasureUnit unit) {

        boolean imperialUnits = MainApplication.getInstance().getSettings().isImperial();
        int textResId = 0;

        // Only distance, ascent and descent choose a string; any other unit leaves textResId at 0
        // for setText.
        switch (unit) {
            case DISTANCE:
                textResId = imperialUnits ? StringIds.distance_label_imperial : StringIds.distance_label_metric;
                break;

            case ASCENT:
            case DESCENT:
                textResId = imperialUnits ? StringIds.elevation_label_imperial : StringIds.elevation_label_metric;
                break;
        }
        // The view with textViewResId must exist in layout, since the lookup result is used
        // directly.
        TextView unitLabel = layout.findViewById(textViewResId);

        unitLabel.setText(textResId);
    }

    /** The blood pressure unit (mmHg): its callers are the blood pressure rows, form and chart. */
    public static String getDistanceLabel() {
        return MainApplication.getInstance().getString(StringIds.bloodPressureUnit);
    }

    public static String getPercentSymbol() {
        return "%";
    }

    /**
     * Unlike roundToScale, the caller picks the rounding mode, and a failure is logged instead of
     * thrown, falling back to the nearest whole number from Math.round.
     */
    public static double roundToScaleMode(double value, @IntRange(from = 0) int scale, @NonNull RoundingMode mode) {
        try {
            BigDecimal bd = new BigDecimal(value);
            bd = bd.setScale(scale, mode);
            return bd.doubleValue();
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return Math.round(value);
    }
}
