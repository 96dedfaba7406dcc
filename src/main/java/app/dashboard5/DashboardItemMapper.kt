/*
 * Turns a DeltaModel into the text, icon and title of a dashboard row, then builds a
 * DashboardRegularItemUiModel from them. formatValueText picks a formatter for each subtype and
 * falls back to a shared no-data string. getIconResId and getTitleResId map each subtype to fixed
 * resources. createModeButton combines all three with the caller's display flags. None of the when
 * expressions has an else branch, so a new DeltaModel subtype has to be added to each of them.
 */
package app.dashboard5

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.ids.DrawableRes2
import app.ids.ResourceIdsTwo
import app.model.DeltaModel
import com.ralnoto.tracker.legacy.utils.DateUtils
import com.ralnoto.tracker.legacy.utils.MeasureFormat
import format.MeasurementFormatter

/**
 * Each branch returns formatted text or null, and any null ends up as the no-data string. The
 * duration, energy, count and distance subtypes also treat zero or negative values as no data:
 * LongDeltaTwo with value 0 shows the no-data text, while with value 12 it shows "12".
 */
fun DeltaModel.formatValueText(context: Context): String {
    val valueText = when (this) {
        is DeltaModel.LongDeltaZero -> {
            if (value != null && value > 0) {
                DateUtils.formatDurationLocalized(context, value)
            } else {
                null
            }
        }
        is DeltaModel.DoubleDeltaOne -> {
            if (value != null && value > 0) {
                MeasureFormat.formatEnergy(value, context.resources)
            } else {
                null
            }
        }
        is DeltaModel.LongDeltaTwo -> {
            if (value != null && value > 0) {
                value.toString()
            } else {
                null
            }
        }
        is DeltaModel.DoubleDeltaThree -> {
            if (value != null && value > 0) {
                MeasureFormat.formatDistance(value)
            } else {
                null
            }
        }
        is DeltaModel.LongDeltaFour -> {
            if (value != null && value > 0) {
                DateUtils.formatDurationLocalized(context, value)
            } else null
        }
        is DeltaModel.LongDeltaFive -> {
            if (value != null && value > 0) {
                value.toString()
            } else null
        }
        is DeltaModel.DoubleDeltaSix -> {
            // The last three subtypes have no greater-than-zero check, so 0.0 or a negative value
            // is still formatted rather than shown as no data.
            if (value != null) {
                MeasureFormat.formatHeight(value, context.resources)
            } else {
                null
            }
        }
        is DeltaModel.DoubleDeltaSeven -> {
            if (value != null) {
                MeasureFormat.formatWeight(value)
            } else {
                null
            }
        }
        is DeltaModel.DoubleDeltaEight -> {
            if (value != null) {
                MeasurementFormatter.formatOneDecimal(context, value)
            } else null
        }
    }
    // The fallback also covers values that are present but not positive, not only null ones.
    return valueText ?: context.getString(ResourceIdsTwo.tableNoData)
}

@DrawableRes
fun DeltaModel.getIconResId(): Int = when (this) {
    is DeltaModel.LongDeltaZero -> DrawableRes2.LONG_DELTA_ZERO
    is DeltaModel.DoubleDeltaThree -> DrawableRes2.DOUBLE_DELTA_THREE
    is DeltaModel.DoubleDeltaOne -> DrawableRes2.DOUBLE_DELTA_ONE
    is DeltaModel.LongDeltaTwo -> DrawableRes2.LONG_DELTA_TWO
    is DeltaModel.LongDeltaFour -> DrawableRes2.LONG_DELTA_FOUR
    is DeltaModel.LongDeltaFive -> DrawableRes2.LONG_DELTA_FIVE
    is DeltaModel.DoubleDeltaSix -> DrawableRes2.DOUBLE_DELTA_SIX
    is DeltaModel.DoubleDeltaSeven -> DrawableRes2.DOUBLE_DELTA_SEVEN
    is DeltaModel.DoubleDeltaEight -> DrawableRes2.DOUBLE_DELTA_EIGHT
}

@StringRes
fun DeltaModel.getTitleResId(): Int = when (this) {
    is DeltaModel.LongDeltaZero -> ResourceIdsTwo.longDeltaZeroTitle
    is DeltaModel.DoubleDeltaThree -> ResourceIdsTwo.doubleDeltaThreeTitle
    is DeltaModel.DoubleDeltaOne -> ResourceIdsTwo.doubleDeltaOneTitle
    is DeltaModel.LongDeltaTwo -> ResourceIdsTwo.longDeltaTwoTitle
    is DeltaModel.LongDeltaFour -> ResourceIdsTwo.longDeltaFourTitle
    is DeltaModel.LongDeltaFive -> ResourceIdsTwo.longDeltaFiveTitle
    is DeltaModel.DoubleDeltaSix -> ResourceIdsTwo.doubleDeltaSixTitle
    is DeltaModel.DoubleDeltaSeven -> ResourceIdsTwo.doubleDeltaSevenTitle
    is DeltaModel.DoubleDeltaEight -> ResourceIdsTwo.doubleDeltaEightTitle
}

fun DeltaModel.createModeButton(
    context: Context,
    showChevron: Boolean,
    showPrimaryOverrideIcon: Boolean,
    isEnabled: Boolean,
    useDragAndDrop: Boolean,
    onModeButtonClick: ((Context, Int?) -> Unit)?
): DashboardRegularItemUiModel {
    return with(context) {
        // The override icon replaces only the subtype's icon; the title and value still come from
        // this subtype.
        val iconResId = if (showPrimaryOverrideIcon) DrawableRes2.OVERRIDE_ICON else getIconResId()
        // onModeButtonClick is passed on unchanged and may be null; isEnabled controls only
        // whether the icon is clickable.
        DashboardRegularItemUiModel(
            id = type,
            iconResId = iconResId,
            titleResId = getTitleResId(),
            value = formatValueText(context),
            isChevronVisible = showChevron,
            isIconClickable = isEnabled,
            isDraggable = useDragAndDrop,
            onClickAction = onModeButtonClick
        )
    }
}
