/*
 * Holds the display-ready values for one joined goal's detail view as a single immutable UiModel
 * row. Because it is a data class, equality, hashCode and copy cover every constructor field,
 * including the drawable list and the calendar day models.
 */
package app.goals.model2

import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.annotation.AttrRes
import app.calendar.CalendarDateUiModel
import com.norvolio.goalDetails.ui.models.GoalScheduleUiModel
import ui.row.UiModel

data class JoinedGoalDetailsUiModel(
    val key: String,
    val duration: String,
    val title: String?,
    val image: Uri?,
    val description: String?,
    val objectiveDescription: String?,
    val isCompleted: Boolean,
    val isTodayCheckedIn: Boolean,
    val tags: List<Drawable>,
    val level: GoalLevelUiModel?,
    val targetLabel: String?,
    val bannerUiModel: BannerUiModel?,
    val periodsLeftToCompleteText: String?,
    @AttrRes val periodsLeftToCompleteTextColor: Int?,
    val hint: String?,
    val calendarDayUiModels: List<CalendarDateUiModel>,
    val daysInGoalLeft: String?,
    val isCalendarEditable: Boolean,
    val schedule: GoalScheduleUiModel?,
) : UiModel
