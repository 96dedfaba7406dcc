/*
 * Turns goal-related domain models into UI models. Joined goal details become a details model with
 * banner, level card, calendar and reminder schedule, and completion messages become a message
 * model with their markdown links split out. map is the single entry point: it dispatches on the
 * runtime type and returns null for anything else. The private helpers each read one aspect of
 * JoinedGoalDetails, mostly the goal status, and resolve strings and drawables through the held
 * Context. Reminder schedules and the days-left label depend on the device clock and time zone.
 */
package goal.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import app.goals.deeplink.DrawableIds
import app.goals.deeplink.StringIds
import app.goals.model2.BannerUiModel
import app.goals.model2.GoalLevelUiModel
import app.goals.model2.JoinedGoalDetailsUiModel
import app.ids.AttrIds
import app.ids.DrawableRes2
import app.score.AdviceItemMapper
import app.score.dpToPxInt
import calendar.CalendarHelper
import com.norvolio.goalDetails.ui.models.GoalCompletionMessageUiModel
import com.norvolio.goalDetails.ui.models.GoalScheduleUiModel
import com.norvolio.network.models.GoalStatus
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.legacy.utils.InputValidator
import domain.DomainModel
import goal.domain.GoalSchedule
import goal.domain.JoinedGoalDetails
import goal.domain.MessageUiModel
import goals.domain.CatalogGoalLevel
import goals.ui.card.GoalCategoryMapper
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import ui3.TemplateFormatter
import ui.row.UiModel

class GoalUiModelMapper(private val context: Context) : AdviceItemMapper {

    companion object {
        /**
         * Fixed 32 dp square applied to every category icon, so the tag drawables draw at one
         * size.
         */
        private val ICON_BOUNDS = Rect(0, 0, 32.dpToPxInt(), 32.dpToPxInt())
    }

    /**
     * This and the next three status helpers switch on the same statuses, so the banner's colour,
     * icon, text and tint are all set for completed, failed and abandoned goals and all null
     * otherwise.
     */
    @AttrRes
    private fun getStatusColorAttr(domainModel: JoinedGoalDetails): Int? {
        return when (domainModel.goalStatus) {
            GoalStatus.COMPLETED -> AttrIds.colorBadgeSuccess
            GoalStatus.FAILED, GoalStatus.ABANDONED -> AttrIds.colorBadgeError
            else -> null
        }
    }

    @DrawableRes
    private fun getStatusIconRes(domainModel: JoinedGoalDetails): Int? {
        return when (domainModel.goalStatus) {
            GoalStatus.COMPLETED -> DrawableRes2.ic_success_circle
            GoalStatus.FAILED, GoalStatus.ABANDONED -> DrawableRes2.ic_error_circle
            else -> null
        }
    }

    private fun getStatusText(domainModel: JoinedGoalDetails): String? {
        return when (domainModel.goalStatus) {
            // The label is followed by a space and then by formatEndDate's result, which carries
            // its own leading space or is empty when the time is missing or unparseable.
            GoalStatus.COMPLETED -> context.getString(StringIds.goal_details_completed_status_label) + " " + formatEndDate(
                domainModel.completionTime
            )

            GoalStatus.FAILED, GoalStatus.ABANDONED -> context.getString(StringIds.goal_details_failed_status_label)
            else -> null
        }
    }

    @AttrRes
    private fun getStatusTintAttr(domainModel: JoinedGoalDetails): Int? {
        return when (domainModel.goalStatus) {
            GoalStatus.COMPLETED -> AttrIds.colorOnBadgeSuccess
            GoalStatus.FAILED, GoalStatus.ABANDONED -> AttrIds.colorOnBadgeError
            else -> null
        }
    }

    @SuppressLint("NewApi")
    private fun getDaysLeftLabel(domainModel: JoinedGoalDetails): String? {
        // Any parse failure gives no label; a daysBetween of 1 shows the last-day text, 5 fills
        // the template as "5", and 0 or a negative count shows nothing.
        return runCatching {
            val today = LocalDate.now()
            val endDate = LocalDate.parse(domainModel.endDate)
            val daysBetween = CalendarHelper.daysBetween(today, endDate)
            when {
                daysBetween == 1L -> context.getString(StringIds.goal_details_last_day_card_label)
                daysBetween > 1L -> TemplateFormatter.format(
                    context.getString(StringIds.goal_details_left_days_card_label),
                    "day" to daysBetween.toString()
                )

                else -> null
            }
        }.getOrNull()
    }

    private fun formatEndDate(dateString: String?): String {
        return runCatching {
            dateString?.let {
                // A null from parseDateOrNull fails this cast, and runCatching then turns the
                // exception into an empty string.
                val date = DateUtils2.parseDateOrNull(it) as Date
                " " + DateUtils2.formatDateWithPattern(context.getString(StringIds.goal_details_completion_date_format), date)
            } ?: ""
        }.getOrDefault("")
    }

    private fun getProgressLabel(domainModel: JoinedGoalDetails): String? {
        // A null period count is treated as zero, so the label appears only while at least one
        // period remains.
        val remaining = domainModel.periodsLeftToComplete ?: 0

        return if (remaining > 0) {
            TemplateFormatter.format(
                context.getString(StringIds.goal_details_progress_card_label),
                "periods_count" to domainModel.periodsLeftToComplete.toString()
            )
        } else null
    }

    private fun getStatusBadgeColor(stats: JoinedGoalDetails): Int {
        return when (stats.goalStatus) {
            // Failed or abandoned goals get the error tint; every other status, completed
            // included, uses the in-development tint.
            GoalStatus.FAILED, GoalStatus.ABANDONED -> AttrIds.colorOnBadgeError
            else -> AttrIds.colorOnBadgeInDev
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun getCategoryIcons(domainModel: JoinedGoalDetails): List<Drawable> {
        val primaryIcons = mutableListOf<Drawable>()

        // Yields at most one icon: the category's secondary icon, skipped when the category key is
        // unknown, the resource is 0 or getDrawable returns null.
        GoalCategoryMapper.fromCategoryKey(domainModel.category)?.secondaryIconRes?.let {
            if (it != 0) {
                context.getDrawable(it)?.let(primaryIcons::add)
            }
        }

        // Bounds are set on the drawable instance itself, since apply returns the same object.
        return primaryIcons.map { drawable ->
            drawable.apply { bounds = ICON_BOUNDS }
        }
    }

    private fun isInProgress(domainModel: JoinedGoalDetails): Boolean {
        return when (domainModel.goalStatus) {
            // True only for the three finished statuses; map uses it to show the status banner and
            // hide its action button.
            GoalStatus.COMPLETED, GoalStatus.FAILED, GoalStatus.ABANDONED -> true
            else -> false
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun buildDurationCard(catalogLevel: CatalogGoalLevel): GoalLevelUiModel {
        // The list index is the level number, so level 2 takes ic_goal_level_3, and a level below
        // 0 or above 4 leaves the title drawable null.
        val levelIcons = listOf(
            context.getDrawable(DrawableIds.ic_goal_level_1),
            context.getDrawable(DrawableIds.ic_goal_level_2),
            context.getDrawable(DrawableIds.ic_goal_level_3),
            context.getDrawable(DrawableIds.ic_goal_level_4),
            context.getDrawable(DrawableIds.ic_goal_level_5)
        )

        // Shows progress as periodCount/duration, for example "3/7" when periodCount is 3 and
        // duration is 7.
        val durationText = TemplateFormatter.format(
            context.getString(StringIds.goals_card_duration),
            "days_count" to "${catalogLevel.periodCount}/${catalogLevel.duration}"
        )

        return GoalLevelUiModel(
            level = catalogLevel.level,
            duration = durationText,
            levelDescription = catalogLevel.levelDescription,
            levelTitleDrawable = levelIcons.getOrNull(catalogLevel.level),
            levelTitle = catalogLevel.levelTitle,
            tags = listOf(),
            scrollToMeFlag = false
        )
    }

    @SuppressLint("NewApi")
    fun toScheduleUiModel(goalSchedule: GoalSchedule?): GoalScheduleUiModel? =
        runCatching {
            // A null schedule gives null; an unknown frequency or an unparseable time throws
            // inside runCatching, is logged and also gives null.
            goalSchedule?.let {

                val reminderFrequency = when(goalSchedule.reminderFrequency) {
                    GoalSchedule.ReminderFrequency.DAILY.value -> GoalScheduleUiModel.Frequency.DAILY
                    GoalSchedule.ReminderFrequency.WEEKLY.value -> GoalScheduleUiModel.Frequency.WEEKLY
                    else -> throw Exception("Unknown goal reminder frequency")
                }

                // The stored time is read as UTC and shifted to the device's zone, so the
                // displayed hour and weekday are local.
                val scheduleTime = DateUtils2.parseUtcDate(
                    goalSchedule.time
                ).toInstant().atZone(ZoneId.systemDefault())
                    .toLocalDateTime().let {
                        // With reminders off, hour and minute are pinned to 12:00, while the date,
                        // and so a weekly schedule's weekday, still comes from the stored value.
                        if (!goalSchedule.isReminderOn) {
                            it.withHour(12).withMinute(0)
                        } else it
                    }

                // Only weekly schedules carry a weekday; daily ones pass null.
                GoalScheduleUiModel(
                    it.key,
                    reminderFrequency,
                    scheduleTime.toLocalTime(),
                    if (it.reminderFrequency == GoalSchedule.ReminderFrequency.WEEKLY.value) scheduleTime.dayOfWeek else null,
                    it.isReminderOn
                )
            }
        }.onFailure(AppLog::logException).getOrNull()

    // Moves every markdown link out of the text into links and returns what is left
    private fun extractLinks(text: String?, links: MutableList<String>): String {
        text ?: return ""
        var result: String = text

        // The matcher is rebuilt after each removal because the text has shrunk; each search
        // restarts from the beginning, so links are collected in text order.
        var matcher = InputValidator.MARKDOWN_LINK_PATTERN.matcher(result)
        while (matcher.find()) {
            links += result.slice(matcher.start()..<matcher.end())
            result = result.removeRange(matcher.start()..<matcher.end())
            matcher = InputValidator.MARKDOWN_LINK_PATTERN.matcher(result)
        }

        // Only newlines at the ends are trimmed; spaces left where a link was removed stay.
        return result.trim('\n')
    }

    @SuppressLint("NewApi")
    override fun map(domainModel: DomainModel): UiModel? {
        if(domainModel is JoinedGoalDetails) {
            // Here the template gets durationDays directly, unlike the level card, which shows a
            // periodCount/duration pair.
            val durationText = TemplateFormatter.format(
                context.getString(StringIds.goals_card_duration),
                "days_count" to domainModel.durationDays
            )

            val shouldHideForInProgress = isInProgress(domainModel)

            return JoinedGoalDetailsUiModel(
                key = domainModel.key,
                duration = durationText,
                title = domainModel.title,
                image = domainModel.imageUri?.let { Uri.parse(it) },
                description = domainModel.description,
                objectiveDescription = domainModel.objectiveDescription,
                isCompleted = domainModel.isCompleted,
                isTodayCheckedIn = domainModel.isTodayCheckedIn,
                tags = getCategoryIcons(domainModel),
                level = domainModel.level?.let(::buildDurationCard),
                targetLabel = domainModel.target?.format(context),
                periodsLeftToCompleteText = getProgressLabel(domainModel),
                periodsLeftToCompleteTextColor = getStatusBadgeColor(domainModel),
                hint = domainModel.hint,
                bannerUiModel = BannerUiModel(
                    bannerText = getStatusText(domainModel),
                    bannerBackgroundColor = getStatusColorAttr(domainModel),
                    bannerTextColor = getStatusTintAttr(domainModel),
                    bannerIcon = getStatusIconRes(domainModel),
                    isBannerVisible = shouldHideForInProgress,
                    isActionButtonHidden = shouldHideForInProgress
                ),
                calendarDayUiModels = GoalCalendarMapper.toCalendarDays(domainModel),
                daysInGoalLeft = getDaysLeftLabel(domainModel),
                isCalendarEditable = !domainModel.isAutomaticTrackingGoal && domainModel.isActive(),
                schedule = toScheduleUiModel(domainModel.schedule),
            )
        }

        if (domainModel is MessageUiModel) {
            // extractLinks fills this list while body is built, and the same list is then handed
            // over as actionLinkMarkdowns.
            val links = mutableListOf<String>()
            return GoalCompletionMessageUiModel(
                id = domainModel.message.id,
                title = domainModel.message.title,
                body = extractLinks(domainModel.message.description, links),
                actionLinkMarkdowns = links,
                image = runCatching { domainModel.message.imageUri?.let(Uri::parse) }.getOrNull()
            )
        }

        // Any other domain model has no UI representation here.
        return null
    }
}
