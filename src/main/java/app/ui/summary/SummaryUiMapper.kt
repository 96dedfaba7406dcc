/*
 * Turns the domain summary into display models. The last-seven-days list is padded with empty
 * placeholder days, sorted newest first and given titles, while top-level helpers map the week and
 * month entries with fixed 7- and 30-day titles. Every delta becomes a SummaryDelta whose
 * direction comes from the sign of hsDelta and whose icon comes from its type. domainDateFormat
 * both builds placeholder dates and matches them against stored ones, so stored dates must use its
 * pattern.
 */
package app.ui.summary

import android.content.Context
import android.text.format.DateFormat
import androidx.annotation.DrawableRes
import app.R
import app.ui.summary.SummaryDelta.ChangeDirection
import com.ralnoto.tracker.legacy.utils.DateUtils
import deltas.MineRixDeltaDetailsDomainModel
import deltas.MineRixDomainModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import locale.LocaleProvider
import ui3.TemplateFormatter

class SummaryUiMapper(private val context: Context) {

    /**
     * One SimpleDateFormat is reused across calls, and that class is not thread-safe, so a mapper
     * instance belongs to one thread at a time.
     */
    private val domainDateFormat =
        SimpleDateFormat(
            context.resources.getString(R.string.yyyyMMdd),
            LocaleProvider.getLocale()
        )

    /**
     * getBestDateTimePattern turns the day-month skeleton into the locale's own order and
     * separators for short titles.
     */
    private val shortDateFormat =
        SimpleDateFormat(
            DateFormat.getBestDateTimePattern(
                LocaleProvider.getLocale(),
                "dd/MM"
            ),
            LocaleProvider.getLocale()
        )


    // Formats the day the given number of days before today in the domain format, without its time
    private fun dateDaysAgo(days: Int): String =
        domainDateFormat.format(
            Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }.time
        ).substringBefore('T')

    // Adds empty days, walking back from the latest known date, when fewer than seven days are present
    private fun padToSevenDays(list: List<MineRixDeltaDetailsDomainModel>): List<MineRixDeltaDetailsDomainModel> {
        val result = mutableListOf<MineRixDeltaDetailsDomainModel>()
        if (list.isNotEmpty()) {
            if (list.size < 7) {
                val dates = list.map { it.date }
                // maxOrNull compares strings, so it yields the latest day only when the pattern
                // sorts lexicographically, such as year first.
                val lastDateStr = dates.maxOrNull() ?: dates[0]
                val currentDate = Calendar.getInstance().apply {
                    val date = domainDateFormat.parse(lastDateStr) ?: Date()
                    time = date
                }
                // Collects seven dates that are absent from the input, walking back one day at a
                // time, then appends the input itself. For the 10th and 8th of a month this adds
                // the 9th and the 7th down to the 2nd, giving nine entries.
                while (result.size < 7) {
                    val date = domainDateFormat.format(currentDate.time)
                    if (!dates.contains(date)) {
                        result.add(MineRixDeltaDetailsDomainModel(emptyList(), 0, date))
                    }
                    currentDate.add(Calendar.DAY_OF_YEAR, -1)
                }
                result.addAll(list)
            } else {
                result.addAll(list)
            }
        } else {
            // With no days at all, this builds seven placeholders for today and the six days
            // before.
            val currentDate = Calendar.getInstance()
            while (result.size < 7) {
                result.add(
                    MineRixDeltaDetailsDomainModel(
                        emptyList(),
                        0,
                        domainDateFormat.format(currentDate.time)
                    )
                )
                currentDate.add(Calendar.DAY_OF_YEAR, -1)
            }
        }
        return result
    }

    /**
     * Order matters: padding comes before sorting, so index 0 is the newest date; only the dates
     * matching today and yesterday get those titles.
     */
    fun map(mineRixDomainModel: MineRixDomainModel) = MineRixUiModel(
        mineRixDomainModel.deltaDetailsLastSevenDays?.let { padToSevenDays(it) }?.sortedWith(
            DateDescendingComparator()
        )?.mapIndexed { index, delta ->

            val hsDeltas = delta.deltaList.map { deltaItem ->
                SummaryDelta(
                    deltaItem.hsDelta.asDirection(),
                    iconForCategory(deltaItem.deltaType ?: "")
                )
            }

            // For the title, a date cut at 'T' that equals today's or yesterday's string gets that
            // word, so a date one day back shows the yesterday text. Other dates are reparsed and
            // shown in the short format, or raw if parsing gives null. versionChanged is true when
            // any delta has type version.
            MineRixDeltaDetailsUiModel(
                hsDeltas,
                delta.totalDelta,
                when (delta.date.substringBefore('T')) {
                    dateDaysAgo(0) -> context.getString(R.string.hs_summary_today)
                    dateDaysAgo(1) -> context.getString(R.string.hs_summary_yesterday)
                    else -> domainDateFormat.parse(delta.date)?.let {
                        shortDateFormat.format(it)
                    } ?: delta.date
                },
                delta.deltaList.firstOrNull { deltaItem -> deltaItem.deltaType == "version" } != null
            )
        },
        someOrNullWeek(context, mineRixDomainModel.deltaDetailsLastWeek),
        someOrNullMonth(context, mineRixDomainModel.deltaDetailsLastMonth)
    )

    /**
     * Passes o2 before o1 to compareValues, reversing the natural order so later dates sort first.
     */
    class DateDescendingComparator : Comparator<MineRixDeltaDetailsDomainModel> {
        override fun compare(
            o1: MineRixDeltaDetailsDomainModel,
            o2: MineRixDeltaDetailsDomainModel
        ) = compareValues(
            DateUtils.parseDate(o2.date),
            DateUtils.parseDate(o1.date)
        )
    }
}

/**
 * Picks the icon for a delta type. Unknown types, and missing ones that callers turn into an empty
 * string, get the body icon.
 */
@DrawableRes
private fun iconForCategory(category: String) = when (category) {
    "mindfulness" -> R.drawable.ic_mindfulness
    "nutrition" -> R.drawable.ic_nutrition
    "feelings" -> R.drawable.ic_feelings
    "movement" -> R.drawable.ic_movement
    "body" -> R.drawable.ic_body
    "sleep" -> R.drawable.ic_sleep
    "peldenia" -> R.drawable.ic_peldenia
    "version" -> R.drawable.ic_version
    else -> R.drawable.ic_body
}

/**
 * A null week entry gives a null week section; otherwise its deltas map as for days, titled with
 * the 7-day template.
 */
private fun someOrNullWeek(
    context: Context,
    list: MineRixDeltaDetailsDomainModel?
) = list?.let { details ->

    val hsDeltas = details.deltaList.map { deltaItem ->
        SummaryDelta(
            deltaItem.hsDelta.asDirection(),
            iconForCategory(deltaItem.deltaType ?: "")
        )
    }

    MineRixDeltaDetailsUiModel(
        hsDeltas,
        details.totalDelta,
        TemplateFormatter.format(
            context.getString(R.string.hs_summary_last_days_amount),
            "day_count" to "7"
        ),
        details.deltaList.firstOrNull { deltaItem -> deltaItem.deltaType == "version" } != null
    )
}

/**
 * Works like the week helper but titles the section with the 30-day template.
 */
private fun someOrNullMonth(
    context: Context,
    list: MineRixDeltaDetailsDomainModel?
): MineRixDeltaDetailsUiModel? = list?.let { details ->

    val hsDeltas = details.deltaList.map { deltaItem ->
        SummaryDelta(
            deltaItem.hsDelta.asDirection(),
            iconForCategory(deltaItem.deltaType ?: "")
        )
    }

    MineRixDeltaDetailsUiModel(
        hsDeltas,
        details.totalDelta,
        TemplateFormatter.format(
            context.getString(R.string.hs_summary_last_days_amount),
            "day_count" to "30"
        ),
        details.deltaList.firstOrNull { deltaItem -> deltaItem.deltaType == "version" } != null
    )
}

/**
 * The sign decides the direction: 5 gives INCREASED, -3 gives DECREASED and 0 gives UNCHANGED.
 */
private fun Int.asDirection(): ChangeDirection = when {
    this > 0 -> ChangeDirection.INCREASED
    this < 0 -> ChangeDirection.DECREASED
    else -> ChangeDirection.UNCHANGED
}
