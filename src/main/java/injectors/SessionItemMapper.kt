/*
 * Turns a PelroLixDetails record into a SessionUiModel for one session card. toSessionUi first
 * sorts the record into a SessionState with resolveState. It then formats the start and end
 * strings into date, time and duration text, and fills every colour, icon, label and flag slot by
 * passing that one state through the get/is helpers. applyState reuses the same helpers to restyle
 * an existing model for another state. The date and time formatters are built once per mapper.
 * SessionUiModel takes its arguments by position, so each value lands in the field at that
 * position, not in one with a matching name.
 */
package injectors

import android.content.Context
import android.net.Uri
import android.text.format.DateFormat
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import app.ids.AnalyticsActions
import app.ids.DrawableRes2
import app.ids.ResourceIdsTwo
import app.program.PelroLix
import app.sessions.PelroLixDateMapper
import com.ralnoto.tracker.legacy.utils.DateUtils
import injectors.SessionState.AttendingState
import injectors.SessionState.EndedState
import injectors.SessionState.FinishedState
import injectors.SessionState.JoinedState
import injectors.SessionState.LiveState
import injectors.SessionState.OngoingState
import injectors.SessionState.OpenState
import injectors.SessionState.ReservedState
import injectors.SessionState.UpcomingState
import injectors.SessionState.WaitlistedState
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import locale.LocaleProvider
import pelrolix.PelroLixDetails
import ui3.TemplateFormatter

open class SessionItemMapper(private val context: Context) {
    /**
     * The pattern is the locale's best ordering of the session_date_skeleton resource, so one
     * skeleton yields a different field order per LocaleProvider locale; it formats only the start
     * and end dates used in the duration text.
     */
    private val dateFormat: SimpleDateFormat =
        SimpleDateFormat(
            DateFormat.getBestDateTimePattern(
                LocaleProvider.getLocale(),
                context.getString(ResourceIdsTwo.session_date_skeleton)
            ), LocaleProvider.getLocale()
        )
    /**
     * Follows the device's 12- or 24-hour setting through the context and formats only the start
     * time.
     */
    private val timeFormat: java.text.DateFormat = DateFormat.getTimeFormat(context)
    /**
     * Builds the cardAction date block from the start date, the multi-day flag and the border
     * colour.
     */
    private val relativeDateFormatter: PelroLixDateMapper = PelroLixDateMapper(context)

    // The state's flag tells whether the session's end time has already passed.
    private fun resolveState(domainModel: PelroLixDetails): SessionState {
        val endTimeString = domainModel.pelroLix.endTime
        val programEndDate = endTimeString?.let { DateUtils.parseDateOrNull(it) }
        // Null, not false, when the end time is missing or does not parse, so the chosen state
        // then carries a null flag.
        val isProgramEnd = programEndDate?.before(Date())
        // Status picks the family; enrolled and title pick the member: CANCELLED gives
        // Waitlisted/Joined or Ongoing/Ended, any other non-ATTENDED status gives
        // Upcoming/Reserved or Live/Cancelled, and in each pair a null title selects the first.
        return when (domainModel.pelroLix.status) {
            PelroLix.PelroLixStatus.CANCELLED -> {
                if (domainModel.enrolled) {
                    if (domainModel.title == null) {
                        SessionState.WaitlistedState(isProgramEnd)
                    } else {
                        SessionState.JoinedState(isProgramEnd)
                    }
                } else {
                    if (domainModel.title == null) {
                        SessionState.OngoingState(isProgramEnd)
                    } else {
                        SessionState.EndedState(isProgramEnd)
                    }

                }
            }

            // Enrolment is not consulted here, so an attended record maps to Open or Attending
            // whether or not enrolled is set.
            PelroLix.PelroLixStatus.ATTENDED -> {
                if (domainModel.title == null) {
                    SessionState.OpenState(isProgramEnd)
                } else {
                    SessionState.AttendingState(isProgramEnd)
                }

            }

            else -> {
                if (domainModel.enrolled) {
                    if (domainModel.title == null) {
                        SessionState.UpcomingState(isProgramEnd)
                    } else {
                        SessionState.ReservedState(isProgramEnd)
                    }

                } else {
                    if (domainModel.title == null) {
                        SessionState.LiveState(isProgramEnd)
                    } else {
                        SessionState.CancelledState(isProgramEnd)
                    }

                }
            }
        }
    }

    /**
     * Fills the model's selectable slot and is false only for FinishedState.
     */
    fun isActionable(state: SessionState): Boolean {
        return state !is SessionState.FinishedState
    }

    /**
     * Each style, label, icon and flag slot is recomputed from the state. Where a nullable helper
     * returns null, the value already in the model is kept; border, divider, text attribute, alpha
     * and the flags always overwrite. Content fields pass through as they are, and cardAction's
     * copy() is called with textColor set to the border colour.
     */
    open fun applyState(
        model: SessionUiModel,
        state: SessionState
    ): SessionUiModel =
        SessionUiModel(
            model.sessionId,
            model.code,
            model.subtitle,
            model.title,
            model.location,
            model.cardAction?.copy(
                textColor = getBorderColorAttr(state)
            ),
            model.timeLabel,
            model.durationLabel,
            model.programCaption,
            model.imageUri,
            model.statusLabel,
            model.detailLabel,
            model.participantLabel,
            getStatusText(state) ?: model.dateText,
            getActionLabel(state) ?: model.actionText,
            getBorderColorAttr(state),
            getDividerAttr(state),
            getBadgeAttr(state) ?: model.tintAttr,
            getActionColorAttr(state) ?: model.actionColorAttr,
            getStatusColorAttr(state) ?: model.iconAttr,
            getBorderAttr(state),
            getStatusIconRes(state) ?: model.iconRes,
            getSecondaryIconRes(state) ?: model.badgeRes,
            getCornerIconRes(state) ?: model.actionIconRes,
            isHighlightedFor(state),
            isActionable(state),
            getAlphaFor(state),
            isFinished(state),
            isRemovable(state),
            state

        )

    /**
     * Upcoming, Reserved, Waitlisted, Joined, Open and Attending get the enrolled icon; Live,
     * Ongoing, Cancelled and Ended get the not-enrolled icon; FinishedState gets null.
     */
    @DrawableRes
    fun getStatusIconRes(state: SessionState): Int? {


        return when {
            state is SessionState.UpcomingState || state is SessionState.ReservedState || state is SessionState.WaitlistedState ||
                    state is SessionState.JoinedState || state is OpenState || state is AttendingState -> DrawableRes2.ic_session_enrolled

            state is LiveState || state is OngoingState || state is SessionState.CancelledState || state is EndedState -> DrawableRes2.ic_session_not_enrolled
            else -> {
                null
            }
        }
    }

    /**
     * Non-null only for the states resolveState picks when the title is present: Reserved,
     * Cancelled, Attending, Joined and Ended.
     */
    @DrawableRes
    fun getSecondaryIconRes(state: SessionState): Int? {

        return when {
            state is SessionState.ReservedState || state is SessionState.CancelledState || state is AttendingState ||
                    state is SessionState.JoinedState || state is EndedState -> DrawableRes2.ic_session_secondary

            else -> {
                null
            }
        }
    }

    /**
     * Upcoming, Waitlisted and Open read as open; Live and Ongoing as live; Reserved, Joined and
     * Attending as reserved; Cancelled and Ended as cancelled; FinishedState gets null, so
     * applyState keeps the old dateText.
     */
    fun getStatusText(state: SessionState): String? {


        return when {
            state is SessionState.UpcomingState || state is SessionState.WaitlistedState || state is OpenState -> context.getString(
                ResourceIdsTwo.session_status_open
            )
            state is LiveState || state is OngoingState -> context.getString(ResourceIdsTwo.session_status_live)
            state is ReservedState || state is JoinedState || state is AttendingState -> context.getString(
                ResourceIdsTwo.session_status_reserved
            )
            state is SessionState.CancelledState || state is EndedState -> context.getString(ResourceIdsTwo.session_status_cancelled)
            else -> {
                null
            }
        }
    }

    @AttrRes
    fun getBadgeAttr(state: SessionState): Int? {


        return when {
            state is UpcomingState || state is ReservedState || state is WaitlistedState
                    || state is JoinedState || state is OpenState || state is AttendingState -> {
                // joinable holds the end-has-passed flag from resolveState, so an enrolled or
                // attended session whose end is before now takes the ended badge colour; a null or
                // false flag takes the normal one.
                if (state.joinable==true)AnalyticsActions.badge_color_ended else AnalyticsActions.badge_color
            }
            state is LiveState || state is OngoingState || state is SessionState.CancelledState || state is EndedState -> AnalyticsActions.badge_color_not_enrolled
            else -> {
                null
            }
        }
    }

    /**
     * Active for Upcoming, Reserved, Open and Attending; cancelled for the four states built from
     * CANCELLED status; Live, Cancelled and Finished get null.
     */
    @AttrRes
    fun getStatusColorAttr(state: SessionState): Int? {

        return when {
            state is UpcomingState || state is SessionState.ReservedState || state is OpenState || state is AttendingState -> AnalyticsActions.status_color_active

            state is WaitlistedState || state is OngoingState || state is SessionState.JoinedState || state is EndedState -> AnalyticsActions.status_color_cancelled
            else -> {
                null
            }
        }
    }

    /**
     * Splits the states exactly as getStatusColorAttr does, so the corner icon and the status
     * colour change together.
     */
    @DrawableRes
    fun getCornerIconRes(state: SessionState): Int? {


        return when {
            state is UpcomingState || state is ReservedState || state is OpenState || state is AttendingState -> DrawableRes2.ic_session_corner_active
            state is WaitlistedState || state is OngoingState || state is SessionState.JoinedState || state is EndedState -> DrawableRes2.ic_session_corner_cancelled
            else -> {
                null
            }
        }
    }

    /**
     * Upcoming and Reserved share one label, the four CANCELLED-status states another, and Open
     * and Attending a third; Live, Cancelled and Finished have none.
     */
    fun getActionLabel(state: SessionState): String? {
        return when {
            state is SessionState.UpcomingState || state is SessionState.ReservedState -> context.getString(
                ResourceIdsTwo.session_action_upcoming
            )

            state is WaitlistedState || state is OngoingState || state is SessionState.JoinedState || state is EndedState -> context.getString(
                ResourceIdsTwo.session_action_waitlisted
            )


            state is OpenState || state is AttendingState -> context.getString(ResourceIdsTwo.session_action_open)

            else -> {
                return null
            }
        }
    }

    /**
     * Switches between active and cancelled for the same states as getStatusColorAttr, and returns
     * null for Live, Cancelled and Finished.
     */
    @AttrRes
    fun getActionColorAttr(state: SessionState): Int? {
        return when {
            state is UpcomingState || state is SessionState.ReservedState || state is OpenState || state is AttendingState -> AnalyticsActions.action_color_active

            state is WaitlistedState || state is OngoingState || state is SessionState.JoinedState || state is SessionState.EndedState -> AnalyticsActions.action_color_cancelled

            else -> {
                return null
            }
        }
    }

    /**
     * Finished cards are drawn at half opacity; every other state is fully opaque.
     */
    fun getAlphaFor(state: SessionState): Float {
        return if (state is FinishedState) 0.5f else 1.0f
    }

    @AttrRes
    fun getBorderAttr(state: SessionState): Int {
        return if (state is FinishedState) AnalyticsActions.color_disabled else AnalyticsActions.border_color
    }

    /**
     * FinishedState and the four CANCELLED-status states get color_disabled; every other state
     * gets the caller's colour, accent_color by default. getDividerAttr and the date block reuse
     * this rule, so they grey out together with the border.
     */
    @AttrRes
    fun getBorderColorAttr(
        state: SessionState,
        color:Int=AnalyticsActions.accent_color
    ): Int {
        return when {
            state is FinishedState || state is WaitlistedState || state is OngoingState || state is SessionState.JoinedState || state is SessionState.EndedState -> AnalyticsActions.color_disabled
            else -> color
        }
    }

    @AttrRes
    fun getDividerAttr(
        state: SessionState,
    ): Int {
        return getBorderColorAttr(state,AnalyticsActions.divider_color)
    }

    /**
     * Example: ReservedState(null) gives true; ReservedState(true) gives false because a passed
     * end time turns the highlight off; JoinedState gives false whatever its flag.
     */
    fun isHighlightedFor(state: SessionState): Boolean {
        if (state.joinable == true) {
            return false
        }
        return !(state is SessionState.WaitlistedState || state is SessionState.OngoingState || state is SessionState.JoinedState || state is SessionState.EndedState || state is SessionState.FinishedState)
    }

    open fun toSessionUi(domainModel: PelroLixDetails): SessionUiModel {


        val state = resolveState(domainModel)
        val parsedStartDate = domainModel.pelroLix.startTime?.let { DateUtils.parseDateOrNull(it) }
        val parsedEndDate =
            domainModel.pelroLix.endTime?.let { DateUtils.parseDateOrNull(it) }
        // True when the session ends on another day than it starts, or its end is unknown.
        val days = parsedStartDate
            ?.let { timestamp ->
                val calendar = Calendar.getInstance()
                calendar.time = timestamp
                // Day and year are saved before the same calendar is moved to the end time,
                // because the year read in the final test then belongs to the end.
                val startDay = calendar[Calendar.DAY_OF_YEAR]
                val startYear = calendar[Calendar.YEAR]
                val endDays = parsedEndDate?.let { timestamp ->
                    calendar.time = timestamp
                    calendar[Calendar.DAY_OF_YEAR]
                }

                // Example: a start on day 45 and an end on day 46 give true; the same day and year
                // give false; a missing start gives false through the elvis fallback.
                endDays==null || endDays != startDay || calendar[Calendar.YEAR] != startYear
            } ?: false

        // Null when there is no parsed start.
        val dateUiModel =
            parsedStartDate?.let {
                relativeDateFormatter.buildSessionDate(
                    it,
                    days,
                    getBorderColorAttr(
                        state
                    )
                )
            }
        // These two strings only feed the duration text below.
        val startDateFormatted = parsedStartDate?.let { dateFormat.format(it) }
        val endDateFormatted = parsedEndDate?.let { dateFormat.format(it) }


        val startTimeText = parsedStartDate?.let { timeFormat.format(it) }

        // Puts the count into the participant_count placeholder of the resource template; a null
        // count leaves the slot null.
        val participantCount = domainModel.pelroLix.participantsCount?.let {
            TemplateFormatter.format(
                context.getString(ResourceIdsTwo.session_participants_count),
                Pair("participant_count", it.toString())
            )
        }
        // By position: the duration text goes into timeLabel, the start time into durationLabel,
        // the participant text into programCaption, domainModel.code into statusLabel, its caption
        // into detailLabel, and domainModel.title into participantLabel.
        return SessionUiModel(
            domainModel.pelroLix.id,
            domainModel.id,
            domainModel.description,
            domainModel.pelroLix.name,
            domainModel.pelroLix.description,
            dateUiModel,
            if (days && !startDateFormatted.isNullOrEmpty() && !endDateFormatted.isNullOrEmpty()) {
                // A range is shown only for multi-day sessions with both dates. When the end is
                // missing, days is true but the end text is null, so only the start date shows.
                TemplateFormatter.format(
                    context.getString(ResourceIdsTwo.session_details_duration),
                    Pair("start_date", startDateFormatted),
                    Pair("end_date", endDateFormatted)
                )
            } else if (!startDateFormatted.isNullOrEmpty()) {
                startDateFormatted
            } else {
                null
            },
            startTimeText,
            participantCount,
            domainModel.pelroLix.imageUri?.let {
                Uri.parse(
                    it
                )
            },
            domainModel.code,
            domainModel.code?.let {
                // The caption exists only when code is non-null.
                TemplateFormatter.format(
                    context.getString(ResourceIdsTwo.session_details_program_caption),
                    Pair("program_caption", it)
                )
            },
            domainModel.title,
            getStatusText(state),
            getActionLabel(state),
            getBorderColorAttr(state),
            getDividerAttr(state),
            getBadgeAttr(state),
            getActionColorAttr(state),
            getStatusColorAttr(state),
            getBorderAttr(state),
            getStatusIconRes(state),
            getSecondaryIconRes(state),
            getCornerIconRes(state),
            isHighlightedFor(state),
            isActionable(state),
            getAlphaFor(state),
            isFinished(state),
            isRemovable(state),
            state

        )
    }

    /**
     * Fills the model's primary slot; false for FinishedState, LiveState and CancelledState.
     */
    fun isRemovable(state: SessionState): Boolean {
        return !(state is SessionState.FinishedState || state is SessionState.LiveState || state is SessionState.CancelledState)
    }

    /**
     * Fills the model's visible slot.
     */
    fun isFinished(state: SessionState): Boolean {
        return (state is SessionState.FinishedState)
    }


}
