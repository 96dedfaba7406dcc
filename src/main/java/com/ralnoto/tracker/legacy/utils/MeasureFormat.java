/*
 * Turns raw measurements (meters, kilograms, joules, kph, kelvin) and numeric strings into display
 * text with unit labels taken from string resources. Most methods read the imperial or temperature
 * setting from MainApplication on every call, so output follows the current settings. Distance
 * text is built in steps: needsLargeUnit picks the small or large unit, and formatDistanceValue
 * and getDistanceUnit both receive that same flag so the number and the label agree. Formatting
 * failures are caught and replaced by fallback text such as "0", "" or a dash, and the exception
 * goes to AppLog, which records nothing.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.MeasureUnit;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import locale.LocaleProvider;

import app.resources.MainApplication;
import app.resources.StringIds;

public class MeasureFormat {
    public static String formatWeight(double weightInKilograms) {
        // Imperial users get the value converted to pounds before formatting; metric keeps
        // kilograms unchanged.
        if (MainApplication.getInstance().getSettings().isImperial()) weightInKilograms = UnitConverter.toPoundsFromKilograms(weightInKilograms);
        // getSpeedUnitLabel gives the weight unit: its strings read kg and lb.
        return SafeValues.getStringOrEmpty(MainApplication.getInstance(), StringIds.weightFormat, weightInKilograms, UnitConverter.getSpeedUnitLabel());
    }

    @NonNull
    public static String formatFloatString(@Nullable String number) {
        // parseNumber yields null for empty or unparseable text, and that null goes to
        // SafeValues.mapOrDefault with "" as the default.
        return SafeValues.mapOrDefault(parseNumber(number), MeasureFormat::toFloatString, "");
    }

    @NonNull
    public static String formatIntString(@Nullable String number) {
        // toIntString truncates through Number.intValue, so "2.9" parses to a Double 2.9 and
        // prints as "2".
        return SafeValues.mapOrDefault(parseNumber(number), MeasureFormat::toIntString, "");
    }

    @Nullable
    private static Number parseNumber(@Nullable String number) {
        if (!TextUtils.isEmpty(number)) {
            // Input is expected with a dot, which is swapped for the default locale's separator so
            // NumberFormat can read it; with a comma separator "1.5" becomes "1,5" and parses as
            // 1.5.
            number = number.replace('.', DecimalFormatSymbols.getInstance().getDecimalSeparator());
            final NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setRoundingMode(RoundingMode.HALF_UP);
            try {
                // NumberFormat.parse returns a Long for whole values and a Double otherwise, and
                // throws ParseException when no number starts the text.
                return numberFormat.parse(number);
            } catch (ParseException e) {
                AppLog.logException(e);
            }
        }
        return null;
    }

    /**
     * shouldConvertToMiles selects the large unit in either system: miles or kilometers; without
     * it the result is feet or meters.
     */
    public static String getDistanceUnit(@NonNull Resources resources, boolean isUsingImperialSystem, boolean shouldConvertToMiles) {
        if (isUsingImperialSystem) {
            if (shouldConvertToMiles) return resources.getString(StringIds.unitMiles);
            return resources.getString(StringIds.unitFeet);
        } else {
            if (shouldConvertToMiles) return resources.getString(StringIds.unitKilometers);
            return resources.getString(StringIds.unitMeters);
        }
    }

    /**
     * The value must be computed with the same flags passed to getDistanceUnit. Example: 2000 m
     * imperial is 6561.7 ft, over 5280, so the large unit applies and the value is 2000 / 1000 *
     * 0.621371 = 1.242742 miles; 300 m imperial is rounded to 984 ft.
     */
    private static String formatDistanceValue(double distanceInMeters, boolean isUsingImperialSystem, boolean shouldConvertToMiles) {
        double distance;
        if (isUsingImperialSystem) {
            if (shouldConvertToMiles) {
                distance = distanceInMeters / 1000.0 * 0.621371;
            } else {
                distance = Math.round(3.28084 * distanceInMeters);
            }
        } else {
            if (shouldConvertToMiles) {
                distance = distanceInMeters / 1000.0;
            } else {
                distance = Math.round(distanceInMeters);
            }
        }
        String pattern = "###,###";
        // The pattern depends on the meter input, not the converted value, so distances over 1000
        // m allow one decimal place, and small-unit values, already rounded to whole numbers, show
        // none.
        if (distanceInMeters > 1000) {
            pattern = "###,###.#";
        }
        try {
            // Any exception from UnitConverter.formatWithPattern is reduced to "0".
            return UnitConverter.formatWithPattern(String.valueOf(distance), 1, pattern);
        } catch (Exception e) {
            return String.valueOf(0);
        }
    }

    private static Locale getLocale() {
        return LocaleProvider.getLocale();
    }

    private static String toFloatString(final Number number) throws Exception {
        return String.valueOf(number.floatValue());
    }

    private static String toIntString(final Number number) throws Exception {
        return String.valueOf(number.intValue());
    }

    @NonNull
    public static String stripTrailingZeros(@NonNull String input) {
        // Only strings containing a dot are trimmed, so "100" keeps its zeros while "12.500"
        // becomes "12.5" and "3.00" becomes "3" after the bare dot is removed.
        return input.contains(".") ? input.replaceAll("0*$", "").replaceAll("\\.$", "") : input;
    }

    @NonNull
    public static String formatDistance(double distanceInMeters) {
        final boolean isUsingImperialSystem = MainApplication.getInstance().getSettings().isImperial();
        // needsLargeUnit is evaluated once so the number and the unit label come from the same
        // decision.
        final boolean shouldConvertToMiles = needsLargeUnit(distanceInMeters, isUsingImperialSystem);
        return formatDistanceValue(distanceInMeters, isUsingImperialSystem, shouldConvertToMiles)
            + " " + getDistanceUnit(MainApplication.getInstance().getResources(), isUsingImperialSystem, shouldConvertToMiles);
    }

    @NonNull
    public static String formatHeight(double heightInMeters, @NonNull Resources resources) {
        double centimeters = heightInMeters * 100;
        final boolean useImperial = MainApplication.getInstance().getSettings().isImperial();
        // Whole and remainder parts are computed from the height in centimeters.
        int wholeUnits = useImperial ? UnitConverter.toFeetWhole(centimeters) : UnitConverter.toHundreds(centimeters);
        int remainder = useImperial ? UnitConverter.toInchRemainderRounded(centimeters) : UnitConverter.toCentimeterRemainder(centimeters);

        try {
            // Imperial output always shows inches, zero-padded to two digits, e.g. a remainder of
            // 5 prints as "05".
            if (useImperial) {
                return String.valueOf(wholeUnits) + " " + resources.getString(StringIds.unitFeet) + " " + String.format(getLocale(), "%02d", remainder) + " " + resources.getString(StringIds.unitInches);
            } else {
                String heightString = String.valueOf(wholeUnits);
                // Metric height shows a fraction only when the remainder is positive, joined with
                // the locale's decimal separator and padded to two digits.
                if (remainder > 0) {
                    heightString += new DecimalFormatSymbols(getLocale()).getDecimalSeparator();
                    heightString += String.format(getLocale(), "%02d", remainder);
                }
                return heightString + " " + resources.getString(StringIds.unitMeters);
            }
        } catch (Throwable throwable) {
            AppLog.logException(throwable);
        }
        return String.valueOf(0);
    }

    @NonNull
    public static String formatEnergy(final Double energy, @NonNull Resources resources) {
        try {
            if (energy != null) {
                double result = EnergyFormatter.joulesToKcal(energy);
                int digits = 0;
                // Values under 1 kcal get two decimals so they do not print as 0; larger values
                // print with none.
                if (result < 1) {
                    digits = 2;
                }
                return UnitConverter.formatWithDecimals(result, digits)
                    + " " + resources.getString(StringIds.energyUnitLabel);
            } else {
                // A null energy prints a dash, the energy unit and an asterisk instead of a
                // number.
                return "-" + " " + resources.getString(StringIds.energyUnitLabel) + " " + String.valueOf('*');
            }
        } catch (ParseException e) {
            AppLog.logException(e);
            return "-" +" " + resources.getString(StringIds.energyUnitLabel) + " " + String.valueOf('*');
        }
    }

    @NonNull
    public static String formatEnergyWithNormalizedEnergy(Double energy, double normalizedEnergy, @NonNull Resources resources) {
        // The result reads as full energy followed by the normalized energy in parentheses with
        // the short unit label.
        return formatEnergy(energy, resources) + " " + "(" +formatNormalizedEnergy((SafeValues.firstNonNull(normalizedEnergy, 0d)), resources) +")";
    }

    @NonNull
    public static String formatHeartRate(int heartRate, @NonNull Resources resources) {
        // Zero beats use the countZeroPrefix string instead of the digit 0.
        if (heartRate == 0){
            return resources.getString(StringIds.countZeroPrefix) +" "+ resources.getString(StringIds.countUnitLabel);
        }else
        return String.valueOf(heartRate)+" "+resources.getString(StringIds.countUnitLabel);
    }

    @NonNull
    public static String formatConverted(@Nullable final String valueText, @Nullable final String format, @Nullable final NumberUtils.DoubleRange range) {
        // Both the text and the format pattern must be non-empty; otherwise the result is "".
        if (!TextUtils.isEmpty(valueText) && !TextUtils.isEmpty(format)) {
            // Unparseable text becomes 0.0, then is clamped into range when one is given.
            float value = SafeValues.parseFloatOrDefault(valueText, 0.0);
            if (range != null) {
                value = (float) range.clamp(value);
            }
            // Formatting uses LocaleProvider's locale, so its decimal separator appears in the
            // output.
            return String.format(getLocale(), format, value);
        }
        return "";
    }

    @NonNull
    public static String formatNormalizedEnergy(final double normalizedEnergy, @NonNull final Resources resources) {
        final double value;
        try {
            value = EnergyFormatter.joulesToKcal(normalizedEnergy);
            // Normalized energy always shows one decimal; any exception from conversion or
            // formatting yields "0" plus the short unit label.
            return UnitConverter.formatWithDecimals(value, 1)
                + " " + resources.getString(StringIds.energyUnitShortLabel);
        } catch (Exception e) {
            AppLog.logException(e);
            return "0 " + resources.getString(StringIds.energyUnitShortLabel);
        }
    }


    @NonNull
    public static String formatNoValue(@NonNull Resources resources) {
        return resources.getString(StringIds.noValueLabel) + " " + resources.getString(StringIds.energyUnitLabel);
    }

    public static String formatDecimal(final Double decimal) {
        // The "#.##" pattern shows at most two decimals and drops trailing zeros.
        return NumberUtils.formatDouble(decimal, new DecimalFormat("#.##"));
    }

    @NonNull
    public static String formatSpeed(final double speedKph) {
        double kph = speedKph;
        if (MainApplication.getInstance().getSettings().isImperial()) {
            // Imperial settings convert to miles per hour, e.g. 10 kph becomes 6.21371 and is
            // shown with one decimal as 6.2.
            kph = kph * 0.621371;
        }
        try {
            return UnitConverter.formatWithDecimals(kph, 1)
                + " " + MainApplication.getInstance().getResources().getString(UnitConverter.getUnitLabelResId(MeasureUnit.SPEED));
        } catch (ParseException e) {
            AppLog.logException(e);
            // A ParseException from formatting yields an empty string.
            return "";
        }
    }

    @NonNull
    public static String formatLong(@Nullable final Long value) {
        if (value != null) {
            // Uses the default locale's grouping, and a null value prints as "0".
            return NumberFormat.getInstance().format(value);
        }
        return String.valueOf(0);
    }

    @NonNull
    public static String formatTemperature(double kelvinTemp) {
        Preferences.TemperatureUnit currentTempSystem = MainApplication.getInstance().getSettings().getTempUnitSystem();
        double temp = kelvinTemp - 273.15;
        // Any unit other than CELSIUS falls through to Fahrenheit. Example: 300 K is 26.85 °C,
        // rounded to 27, or 80.33 °F, rounded to 80.
        if (currentTempSystem.equals(Preferences.TemperatureUnit.CELSIUS)) {
            return String.valueOf((int) Math.round(temp) + MainApplication.getInstance().getResources().getString(StringIds.degreesCelsius));
        } else {
            return String.valueOf((int) Math.round(celsiusToFahrenheit(temp)) + MainApplication.getInstance().getResources().getString(StringIds.degreesFahrenheit));
        }
    }

    public static double celsiusToFahrenheit(double temp) {
        // 100 °C gives 100 * 9 / 5 + 32 = 212.
        return temp * 9 / 5 + 32;
    }

    private static boolean needsLargeUnit(double distance, boolean isImperialSystem) {
        if (isImperialSystem) {
            // One mile is 5280 feet, so the imperial large unit starts above about 1609.3 m; the
            // metric check starts above 1000 m, and exactly 1000 m stays in meters.
            return distance * 3.28084 > 5280;
        } else {
            return distance > 1000;
        }
    }
}
