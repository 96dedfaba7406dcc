/*
 * Turns a collection of sessions into display models: upcoming sessions first with the nearest
 * start first, then past sessions with the most recent first. Each entry gets a formatted date
 * range, a date-time description, participant text, a status icon, label and analytics action, and
 * an image Uri. Start times are parsed with DateUtils2.parseDateOrNull, and a missing or
 * unparseable start falls back to the current time, which sorts that session to the front of the
 * upcoming list. The date and time formatters are built once from the constructor context and
 * LocaleProvider's locale.
 */
package app.events

import android.content.Context
import android.net.Uri
import app.ids.AnalyticsActions
import app.ids.DrawableRes2
import app.ids.ResourceIdsTwo
import app.program.EventCollection
import app.program.PelroLix
import app.sessions.PelroLixDateMapper
import app.sessions.model.PelroLixUiModel
import app.sessions.model.ProgramSessionsUiModel
import com.ralnoto.tracker.legacy.utils.DateUtils2
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.absoluteValue
import locale.LocaleProvider
import ui3.TemplateFormatter

/**
 * Maps [EventCollection] objects to [ProgramSessionsUiModel] objects
 */
internal class EventUiMapper(context: Context) {
    /**
     * The pattern comes from getBestDateTimePattern with a skeleton string resource, so field
     * order follows the locale.
     */
    private val dateFormat = SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(LocaleProvider.getLocale(), context.getString(ResourceIdsTwo.sessionDateSkeleton)), LocaleProvider.getLocale())
    private val timeFormat = android.text.format.DateFormat.getTimeFormat(context)
    private val labelFormatter = PelroLixDateMapper(context)
    private val context = context

    /**
     * Each call builds a fresh Date for a bad start, so that session's time moves slightly between
     * calls but always stays at or after the now read in toUiModels.
     */
    private fun parseEventDate(event: PelroLix): Date = event.startTime?.let(DateUtils2::parseDateOrNull) ?: Date()

    fun toUiModels(domainModel: EventCollection): ProgramSessionsUiModel {
        val now = Date().time
        // Sorting by distance from now puts the latest past session first; starts 1 hour and 3
        // hours ago come out in that order.
        val past = domainModel.sessions
                .filter {
                    // The current time is read once, so a session starting right at the boundary
                    // lands in exactly one list.
                    parseEventDate(it).time < now
                }
                .sortedBy { (parseEventDate(it).time - now).absoluteValue }

        // Sessions starting in 10 minutes sort ahead of those starting tomorrow.
        val future = domainModel.sessions
                .filter {
                    parseEventDate(it).time >= now
                }
                .sortedBy { (parseEventDate(it).time - now).absoluteValue }

        // Upcoming entries go before past ones.
        val resultList = mutableListOf<PelroLix>().apply {
            addAll(future)
            addAll(past)
        }

        return ProgramSessionsUiModel(
                resultList.map { event ->
                    val eventDate = parseEventDate(event)

                    PelroLixUiModel(
                            event.id,
                            event.name,
                            labelFormatter.mapSessionDates(event.startTime, event.endTime),
                            eventDate?.let {
                                TemplateFormatter.format(
                                        context.getString(ResourceIdsTwo.sessionDateTimeDescription),
                                        "date" to dateFormat.format(it),
                                        "time" to timeFormat.format(it)
                                )
                            },
                            event.participantsCount?.let {
                                TemplateFormatter
                                        .format(
                                                context.getString(ResourceIdsTwo.sessionParticipantsCount),
                                                "participant_count" to it.toString())
                            },
                            when (event.status) {
                                PelroLix.PelroLixStatus.GOING,
                                PelroLix.PelroLixStatus.ATTENDED -> DrawableRes2.statusActive
                                PelroLix.PelroLixStatus.CANCELLED -> DrawableRes2.statusCancelled
                                else -> null
                            },
                            when (event.status) {
                                PelroLix.PelroLixStatus.GOING -> context.getString(ResourceIdsTwo.sessionStatusGoing)
                                PelroLix.PelroLixStatus.ATTENDED -> context.getString(ResourceIdsTwo.sessionStatusAttended)
                                PelroLix.PelroLixStatus.CANCELLED -> context.getString(ResourceIdsTwo.sessionStatusCancelled)
                                else -> null
                            },
                            when (event.status) {
                                PelroLix.PelroLixStatus.GOING,
                                PelroLix.PelroLixStatus.ATTENDED -> AnalyticsActions.statusActive
                                PelroLix.PelroLixStatus.CANCELLED -> AnalyticsActions.statusCancelled
                                else -> null
                            },
                            event.imageUri?.let { uri -> Uri.parse(uri) }

                    )
                }
        )
    }
}
