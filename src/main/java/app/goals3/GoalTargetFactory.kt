/*
 * Turns a goal type string and a decimal amount into a typed GoalValue, rounding the amount to the
 * precision of that type. Unknown types are logged and produce null, so callers must handle a
 * missing target.
 */
package app.goals3

import com.ralnoto.tracker.legacy.utils.AppLog
import goals.domain.GoalValue
import java.math.BigDecimal
import java.math.RoundingMode

class GoalTargetFactory {

    fun createGoalTarget(type: String, value: BigDecimal, goalOtherHand: Int?, text: String?): GoalValue? {
        // Duration and steps floor to whole numbers, and longValueExact throws ArithmeticException
        // if the result exceeds Long range. Count drops the fraction through toInt and passes
        // goalOtherHand and text through unchanged. For example, 1234.567 as energy becomes
        // 1234.57, and as duration becomes 1234.
        when (type) {
            "duration" -> return GoalValue.CountValue(value.setScale(0, RoundingMode.FLOOR).longValueExact())
            "ascent" -> return GoalValue.AmountValue(value.setScale(2, RoundingMode.HALF_UP).toDouble())
            "energy" -> return GoalValue.DoubleValue(value.setScale(2, RoundingMode.HALF_UP).toDouble())
            "normenergy" -> return GoalValue.RatioValue(value.setScale(1, RoundingMode.HALF_UP).toDouble())
            "count" -> return GoalValue.RangeValue(value.toInt(), goalOtherHand, text)
            "steps" -> return GoalValue.LongValue(value.setScale(0, RoundingMode.FLOOR).longValueExact())
            "distance" -> return GoalValue.ScoreValue(value.setScale(1, RoundingMode.HALF_UP).toDouble())
            "descent" -> return GoalValue.RateValue(value.setScale(2, RoundingMode.HALF_UP).toDouble())
            else -> {
                AppLog.logInfo("Unsupported goal target type: $type")
                return null
            }
        }
    }
}
