/*
 * Converts session start and end timestamp strings into a day label and a month label. The formats
 * come from resources and the current locale, and are created once in the constructor. The day
 * label gets a "+" when the session does not end on the same day of the year as it starts. A
 * missing or unparseable start yields no model.
 */
package app.sessions

import android.content.Context
import androidx.annotation.AttrRes
import app.ids.AnalyticsActions
import app.ids.ResourceIdsTwo
import locale.LocaleProvider
import com.ralnoto.tracker.legacy.utils.DateUtils2
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class PelroLixDateMapper constructor(context: Context) {
    private val dayFormat: SimpleDateFormat
    private val monthFormat: SimpleDateFormat

    init {
        dayFormat = SimpleDateFormat(context.getString(ResourceIdsTwo.sessionDayFormat), LocaleProvider.getLocale())
        monthFormat = SimpleDateFormat(context.getString(ResourceIdsTwo.sessionMonthFormat), LocaleProvider.getLocale())
    }

    /**
     * The text color defaults to the session date color attribute and is passed through unchanged.
     */
    fun mapSessionDates(startTime: String?, endTime: String?, @AttrRes textColor: Int = AnalyticsActions.sessionDateTextColor): PelroLixDateUiModel? {
        val startTimeDate: Date = startTime?.let { DateUtils2.parseDateOrNull(it) } ?: return null
        // An end time that is missing or cannot be parsed leaves endDay null, which also marks the
        // day with "+".
        val endTimeDate: Date? = endTime?.let { DateUtils2.parseDateOrNull(it) }
        val startCal: Calendar = Calendar.getInstance()
        startCal.time = startTimeDate
        val startDay: Int = startCal.get(Calendar.DAY_OF_YEAR)
        var endDay: Int? = null
        if (endTimeDate != null) {
            val endCal: Calendar = Calendar.getInstance()
            endCal.time = endTimeDate
            endDay = endCal.get(Calendar.DAY_OF_YEAR)
        }
        // For example, a session starting at 23:00 on day 120 and ending at 01:00 on day 121 gets
        // "+". One that ends on day 120 does not.
        return buildSessionDate(startTimeDate, endDay == null || startDay != endDay, textColor)
    }

    fun buildSessionDate(startTimeDate: Date, showNextDay: Boolean, @AttrRes textColor: Int): PelroLixDateUiModel {
        // The day label is the formatted start date, followed by "+" only when showNextDay is
        // true.
        val day: String = "${dayFormat.format(startTimeDate)}${if (showNextDay) "+" else ""}"
        val month: String = monthFormat.format(startTimeDate)
        return PelroLixDateUiModel(day, month, textColor)
    }
}
