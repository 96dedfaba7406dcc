/*
 * Turns a nullable count into text with a unit label, or into the shared absent-value string when
 * it is null; for example, 5 becomes "5 " followed by the unit resource.
 */
package format

import android.content.Context
import app.ids.ResourceIdsTwo
import com.ralnoto.tracker.legacy.utils.AppLog

object CountFormatter {

    fun formatCountWithUnit(context: Context, count: Int?): String {
        return try {
            count?.let { c ->
                "$c ${context.getString(ResourceIdsTwo.countUnit)}"
            } ?: context.getString(ResourceIdsTwo.commonAbsentValue)
        } catch (t: Throwable) {
            AppLog.logException(t)
            context.getString(ResourceIdsTwo.commonAbsentValue)
        }
    }

    /**
     * Unlike formatCountWithUnit, this method lets exceptions from resource lookup reach the
     * caller.
     */
    fun formatCountPlain(context: Context, count: Int?): String {
        return count?.let { c ->
            "$c ${context.getString(ResourceIdsTwo.plainCountUnit)}"
        } ?: context.getString(ResourceIdsTwo.commonAbsentValue)
    }
}
