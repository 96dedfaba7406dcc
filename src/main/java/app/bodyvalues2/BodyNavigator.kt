/*
 * Routes each body-data destination to a screen by building an intent and starting it from the
 * given Context. Destinations are singleton objects of a sealed class, and navigate has one branch
 * per object. Eleven destinations open the intent from newAddValueIntent with a MeasureType. The
 * other four open the intent from newOpenDetailIntent with a DetailType.
 */
package app.bodyvalues2

import android.content.Context
import com.ralnoto.tracker.legacy.activities.BodyActivity
import com.ralnoto.tracker.legacy.holders.MeasureType

object BodyNavigator {

    /**
     * Closed set of targets with no data of their own. A new subclass needs a matching branch in
     * navigate, or nothing is started for it.
     */
    sealed class BodyDestination {
        object WeightDestination : BodyDestination()
        object WeightHistoryDestination : BodyDestination()
        object WaistDestination : BodyDestination()
        object RestingHeartRateDestination : BodyDestination()
        object BloodPressureDestination : BodyDestination()
        object CholesterolDestination : BodyDestination()
        object LdlDestination : BodyDestination()
        object HdlDestination : BodyDestination()
        object TriglyceridesDestination : BodyDestination()
        object FastingGlucoseDestination : BodyDestination()
        object Hba1cDestination : BodyDestination()
        object InfoDestination : BodyDestination()
        object BodyValuesDestination : BodyDestination()
        object HeartRateDestination : BodyDestination()
        object QuasaVoDestination : BodyDestination()
    }

    /**
     * Starts exactly one activity per call, built from the given Context. The screen is decided
     * only by which destination object is passed.
     */
    fun navigate(
        context: Context,
        destination: BodyDestination
    ) {
        // Branches compare the argument with each singleton object, so each destination reaches
        // exactly one intent builder.
        when (destination) {
            BodyDestination.WeightDestination -> context.startActivity(
                BodyActivity.newAddValueIntent(
                    context,
                    MeasureType.WEIGHT
                )
            )
            // Builds the same intent as WeightDestination: newAddValueIntent with
            // MeasureType.WEIGHT.
            BodyDestination.WeightHistoryDestination -> context.startActivity(
                BodyActivity.newAddValueIntent(
                    context,
                    MeasureType.WEIGHT
                )
            )
            BodyDestination.WaistDestination -> context.startActivity(
                BodyActivity.newAddValueIntent(
                    context,
                    MeasureType.WAIST
                )
            )
            BodyDestination.RestingHeartRateDestination -> context.startActivity(
                BodyActivity.newAddValueIntent(
                    context,
                    MeasureType.RESTING_HEART_RATE
                )
            )
            BodyDestination.BloodPressureDestination -> context.startActivity(
                BodyActivity.newAddValueIntent(
                    context,
                    MeasureType.BLOOD_PRESSURE
                )
            )
            BodyDestination.CholesterolDestination -> context.startActivity(
                BodyActivity.newAddValueIntent(
                    context,
                    MeasureType.CHOLESTEROL
                )
            )
            BodyDestination.LdlDestination -> context.startActivity(
                BodyActivity.newAddValueIntent(
                    context,
                    MeasureType.LDL
                )
            )
            BodyDestination.HdlDestination -> context.startActivity(
                BodyActivity.newAddValueIntent(
                    context,
                    MeasureType.HDL
                )
            )
            BodyDestination.TriglyceridesDestination -> context.startActivity(
                BodyActivity.newAddValueIntent(
                    context,
                    MeasureType.TRIGLYCERIDES
                )
            )
            BodyDestination.FastingGlucoseDestination -> context.startActivity(
                BodyActivity.newAddValueIntent(
                    context,
                    MeasureType.FASTING_GLUCOSE
                )
            )
            BodyDestination.Hba1cDestination -> context.startActivity(
                BodyActivity.newAddValueIntent(
                    context,
                    MeasureType.HBA1C
                )
            )
            // From here on the branches use newOpenDetailIntent, which takes a
            // BodyActivity.DetailType instead of a MeasureType.
            BodyDestination.InfoDestination -> context.startActivity(
                BodyActivity.newOpenDetailIntent(
                    context,
                    BodyActivity.DetailType.INFO
                )
            )
            BodyDestination.BodyValuesDestination -> context.startActivity(
                BodyActivity.newOpenDetailIntent(
                    context,
                    BodyActivity.DetailType.BODY_VALUES
                )
            )
            BodyDestination.HeartRateDestination -> context.startActivity(
                BodyActivity.newOpenDetailIntent(
                    context,
                    BodyActivity.DetailType.HEART_RATE
                )
            )
            // This destination maps to DetailType.BLOOD_VALUES, not to a type of its own name.
            BodyDestination.QuasaVoDestination -> context.startActivity(
                BodyActivity.newOpenDetailIntent(
                    context,
                    BodyActivity.DetailType.BLOOD_VALUES
                )
            )
        }
    }
}
