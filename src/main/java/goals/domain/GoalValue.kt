/*
 * Holds a nullable goal value in one of nine sealed subclasses and turns it into display text
 * through format. format picks a branch by subtype and passes the value to a MeasureFormat or
 * DateUtils2 helper, or to toString. A null value gives null in every branch, so callers must
 * handle a null result. Because the class is sealed, the when is exhaustive, so a new subclass
 * will not compile until it gets a branch.
 */
package goals.domain

import android.content.Context
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.legacy.utils.MeasureFormat
import domain.DomainModel

sealed class GoalValue : DomainModel {

    class LongValue(val value: Long? = null) : GoalValue()
    class DoubleValue(val value: Double? = null) : GoalValue()
    class CountValue(val value: Long? = null) : GoalValue()
    class AmountValue(val value: Double? = null) : GoalValue()
    class RateValue(val value: Double? = null) : GoalValue()
    class ScoreValue(val value: Double? = null) : GoalValue()
    class RatioValue(val value: Double? = null) : GoalValue()
    class TextValue(val value: String? = null) : GoalValue()
    class RangeValue(
        val lower: Int? = null,
        val upper: Int? = null,
        val label: String? = null
    ) : GoalValue()

    fun format(context: Context): String? {
        return when (this) {
            is DoubleValue -> value?.let {
                MeasureFormat.formatEnergy(it, context.resources)
            }
            is RatioValue -> value?.let {
                MeasureFormat.formatNormalizedEnergy(it, context.resources)
            }
            is LongValue -> value?.toString()
            is ScoreValue -> value?.let { MeasureFormat.formatDistance(it) }
            is CountValue -> value?.let {
                 DateUtils2.formatDurationText(context, it, true)
            }
            is AmountValue -> value?.let {
                MeasureFormat.formatHeight(it, context.resources)
            }
            is RateValue -> value?.let {
                // AmountValue and RateValue share the same height formatting.
                MeasureFormat.formatHeight(it, context.resources)
            }
            is TextValue -> value
            is RangeValue -> when {
                // A missing lower bound gives null even when upper is set, so (null, 5) yields
                // null.
                lower == null -> null
                // Only the lower bound shows when upper is absent, so (3, null) gives "3", while
                // (3, 7) falls through to "3/7".
                upper == null -> lower.toString()
                else -> "$lower/$upper"
            }
        }
    }

}
