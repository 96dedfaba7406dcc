/*
 * Each public method formats a nullable reading, and null yields the absent-value string.
 * Otherwise the value goes through a UnitConverter helper only when isMgdl is true, and the
 * float-with-unit template places it beside the matching short unit label. Exceptions are logged
 * and replaced by the absent-value string, so formatting failures go to the log instead of the
 * caller.
 */
package format

import android.content.Context
import app.ids.ResourceIdsTwo
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.UnitConverter

/**
 * Formats values shown in mg/dL or mmol/L together with their unit label.
 */
object GlucoseFormatter {

	/**
	 * Picks the mg/dL label when isMgdl is true and the mmol/L label otherwise, so the label
	 * follows the same flag as the value conversion.
	 */
	private fun getUnitLabel(context: Context, isMgdl: Boolean): String {
		return if (isMgdl) context.getString(ResourceIdsTwo.unitShortNameMgdl) else context.getString(ResourceIdsTwo.unitShortNameMmolL)
	}

	/**
	 * Scales with UnitConverter.scaleMul38 when isMgdl is true; when it is false the input is
	 * printed unchanged beside the mmol/L label.
	 */
	fun formatGlucoseMgdl(context: Context, glucose: Double?, isMgdl: Boolean): String {
		return try {
			glucose?.let { value ->
				val display = (if (isMgdl) UnitConverter.scaleMul38(value) else value)
				context.getString(ResourceIdsTwo.floatValueWithUnit).format(display, getUnitLabel(context, isMgdl))
			} ?: context.getString(ResourceIdsTwo.commonAbsentValue)
		} catch (t: Throwable) {
			AppLog.logException(t)
			context.getString(ResourceIdsTwo.commonAbsentValue)
		}
	}

	/**
	 * Same flow as formatGlucoseMgdl, but the mg/dL branch uses UnitConverter.scaleMul18.
	 */
	fun formatGlucoseAlternate(context: Context, glucose: Double?, isMgdl: Boolean): String {
		return try {
			glucose?.let { value ->
				val display = (if (isMgdl) UnitConverter.scaleMul18(value) else value)
				context.getString(ResourceIdsTwo.floatValueWithUnit).format(display, getUnitLabel(context, isMgdl))
			} ?: context.getString(ResourceIdsTwo.commonAbsentValue)
		} catch (t: Throwable) {
			AppLog.logException(t)
			context.getString(ResourceIdsTwo.commonAbsentValue)
		}
	}

	/**
	 * Formats the converted value with a fixed unit label.
	 */
	fun formatUnitFixed(context: Context, glucose: Double?): String {
		// Ignores unit preference: the value always goes through toAdjustedInt and is paired with
		// the fixed unit resource instead of getUnitLabel.
		return try {
			glucose?.let { value ->
				context.getString(ResourceIdsTwo.floatValueWithUnit).format(
						UnitConverter.toAdjustedInt(value),
						context.getString(ResourceIdsTwo.fixedGlucoseUnit)
				)
			} ?: context.getString(ResourceIdsTwo.commonAbsentValue)
		} catch (t: Throwable) {
			AppLog.logException(t)
			context.getString(ResourceIdsTwo.commonAbsentValue)
		}
	}

	/**
	 * Same flow, with UnitConverter.scaleMul38Alt on the mg/dL branch.
	 */
	fun formatGlucoseMmol(context: Context, glucose: Double?, isMgdl: Boolean): String {
		return try {
			glucose?.let { value ->
				val display = (if (isMgdl) UnitConverter.scaleMul38Alt(value) else value)
				context.getString(ResourceIdsTwo.floatValueWithUnit).format(display, getUnitLabel(context, isMgdl))
			} ?: context.getString(ResourceIdsTwo.commonAbsentValue)
		} catch (t: Throwable) {
			AppLog.logException(t)
			context.getString(ResourceIdsTwo.commonAbsentValue)
		}
	}

	/**
	 * Same flow, with UnitConverter.scaleMul38B on the mg/dL branch.
	 */
	fun formatGlucoseRounded(context: Context, glucose: Double?, isMgdl: Boolean): String {
		return try {
			glucose?.let { value ->
				val display = (if (isMgdl) UnitConverter.scaleMul38B(value) else value)
				context.getString(ResourceIdsTwo.floatValueWithUnit).format(display, getUnitLabel(context, isMgdl))
			} ?: context.getString(ResourceIdsTwo.commonAbsentValue)
		} catch (t: Throwable) {
			AppLog.logException(t)
			context.getString(ResourceIdsTwo.commonAbsentValue)
		}
	}

	/**
	 * Same flow, with UnitConverter.scaleMul88 on the mg/dL branch.
	 */
	fun formatGlucoseRaw(context: Context, glucose: Double?, isMgdl: Boolean): String {
		return try {
			glucose?.let { value ->
				val display = (if (isMgdl) UnitConverter.scaleMul88(value) else value)
				context.getString(ResourceIdsTwo.floatValueWithUnit).format(display, getUnitLabel(context, isMgdl))
			} ?: context.getString(ResourceIdsTwo.commonAbsentValue)
		} catch (t: Throwable) {
			AppLog.logException(t)
			context.getString(ResourceIdsTwo.commonAbsentValue)
		}
	}
}
