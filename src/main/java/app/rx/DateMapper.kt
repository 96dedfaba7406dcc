package app.rx

import com.ralnoto.tracker.legacy.utils.DateUtils2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Dates as the backend and Samsung Health take them: times as ISO 8601 UTC, birth dates as a
 * plain day, and a sample's time offset as the device zone's offset at that time.
 */
object DateMapper {

    private const val DAY = "yyyy-MM-dd"

    fun format(date: Date): String = DateUtils2.formatIsoUtc(date)

    /**
     * The day in the device's zone, so a birth date stays the day it was entered.
     */
    fun toDateString(date: Date): String = SimpleDateFormat(DAY, Locale.US).format(date)

    /**
     * Milliseconds the device zone is ahead of UTC at the given time (daylight saving included).
     */
    fun timeOffset(timeMillis: Long): Long = TimeZone.getDefault().getOffset(timeMillis).toLong()

    fun toTimeOffset(timeMillis: Long): Long = timeOffset(timeMillis)
}
