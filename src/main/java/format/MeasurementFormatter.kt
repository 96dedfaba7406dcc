/*
 * Formats measurements for display, and every method returns the absent-value string for null
 * input. The imperial flag picks both the UnitConverter conversion and the unit label, and
 * exceptions are logged and replaced by the absent-value string.
 */
package format

import android.content.Context
import app.ids.ResourceIdsTwo
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.UnitConverter
import locale.LocaleProvider
import java.text.DecimalFormatSymbols

object MeasurementFormatter {

    fun formatOneDecimal(context: Context, value: Double?): String {
        return try {
            // String.format uses the default locale here, so that locale sets the decimal
            // separator; 2.36 becomes "2.4" in an English locale.
            value?.let { String.format("%1\$.1f", it) }
                ?: context.getString(ResourceIdsTwo.commonAbsentValue)
        } catch (t: Throwable) {
            AppLog.logException(t)
            context.getString(ResourceIdsTwo.commonAbsentValue)
        }
    }
    fun formatPercent(context: Context, total: Double?, part: Double?): String {
        return try {
            // A zero total returns early, so the division never runs with it; for example, part 30
            // and total 120 give 25.0, which is passed to the template with the percent sign.
            if (total == null || total == 0.0 || part == null) return context.getString(ResourceIdsTwo.commonAbsentValue)
            val percent = part * 100 / total
            val percentSign = context.getString(ResourceIdsTwo.commonPercentSign)
            context.getString(ResourceIdsTwo.floatValueWithUnit).format(percent, percentSign)
        } catch (t: Throwable) {
            AppLog.logException(t)
            context.getString(ResourceIdsTwo.commonAbsentValue)
        }
    }
    fun formatHeight(context: Context, heightInMeters: Double?, isImperial: Boolean): String {
        return try {
            // Metres are turned into centimetres once, and both branches split that figure; for
            // example, 1.75 m gives 175.0.
            heightInMeters?.let { meters ->
                val cm = meters * 100
                if (isImperial) {
                    // Imperial output is whole feet plus the rounded inch remainder, each followed
                    // by its unit label.
                    val feet = UnitConverter.toFeetWhole(cm)
                    val inches = UnitConverter.toInchRemainderRounded(cm)
                    val inchUnit = context.getString(ResourceIdsTwo.unitShortNameInch)
                    "$feet ${context.getString(ResourceIdsTwo.feetUnit)} $inches $inchUnit"
                } else {
                    // Metric output joins wholeCm, the locale's decimal separator and remainingCm
                    // padded to two digits, so a remainder of 5 prints as "05".
                    val wholeCm = UnitConverter.toHundreds(cm)
                    val remainingCm = UnitConverter.toCentimeterRemainder(cm)
                    "$wholeCm${DecimalFormatSymbols(LocaleProvider.getLocale()).decimalSeparator}${String.format(LocaleProvider.getLocale(), "%02d", remainingCm)} ${context.getString(ResourceIdsTwo.metricHeightUnit)}"
                }
            } ?: context.getString(ResourceIdsTwo.commonAbsentValue)
        } catch (t: Throwable) {
            AppLog.logException(t)
            context.getString(ResourceIdsTwo.commonAbsentValue)
        }
    }
    fun formatDistance(context: Context, meters: Double?, isImperial: Boolean): String {
        return try {
            // The imperial flag chooses inches or centimetres for both the number and its label,
            // so the two always agree.
            meters?.let { m ->
                val value = if (isImperial) UnitConverter.toInchesFromMeters(m) else UnitConverter.toCentimeters(m)
                val unit = if (isImperial) context.getString(ResourceIdsTwo.unitShortNameInch) else context.getString(ResourceIdsTwo.unitShortNameCentimeter)
                context.getString(ResourceIdsTwo.floatValueWithUnit).format(value, unit)
            } ?: context.getString(ResourceIdsTwo.commonAbsentValue)
        } catch (t: Throwable) {
            AppLog.logException(t)
            context.getString(ResourceIdsTwo.commonAbsentValue)
        }
    }
    fun formatWeight(context: Context, kilograms: Double?, isImperial: Boolean): String {
        return try {
            // Only the imperial branch converts, to pounds; the metric branch prints kilograms as
            // given.
            kilograms?.let { kg ->
                val amount = if (isImperial) UnitConverter.toPoundsFromKilograms(kg) else kg
                val unit = if (isImperial) context.getString(ResourceIdsTwo.imperialWeightUnit) else context.getString(ResourceIdsTwo.unitShortNameKilogram)
                context.getString(ResourceIdsTwo.floatValueWithUnit).format(amount, unit)
            } ?: context.getString(ResourceIdsTwo.commonAbsentValue)
        } catch (t: Throwable) {
            AppLog.logException(t)
            context.getString(ResourceIdsTwo.commonAbsentValue)
        }
    }
}
