/*
 * Holds the display-ready values for one joined goal shown as a list row. Progress text is
 * supplied as a function of Context, so it is computed only when a caller passes one in.
 */
package app.goals.model2

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.annotation.AttrRes
import ui.row.UiModel

/**
 * As a data class it compares all fields, but the progress lambda only equals itself, so two
 * models built with separate lambda instances are unequal. Banner colors are theme attribute ids,
 * not resolved colors.
 */
data class JoinedGoalUiModel(
    val id: String,
    val image: Uri?,
    val title: String?,
    val progressIcon: Drawable?,
    val progress: (Context) -> String?,
    val key: String,
    val targetIcon: Drawable?,
    val levelFrequency: String?,
    val targetProgressPct: Int?,
    val targetProgressLabel: String?,
    val isCompleted: Boolean,
    val isTodayCheckedIn: Boolean,
    val isManualCheckIn: Boolean,
    val targetLabel: String?,
    val bannerText: String?,
    @AttrRes val bannerBackgroundColor: Int?,
    @AttrRes val bannerTextColor: Int?,
    val isBannerVisible: Boolean,
    val isProgressTinted: Boolean,
    val status: GoalStatus2?,
    val completionTime: String?,
    val completionIcon: Drawable?,
    val progressValue: String,
    val progressTargetValue: String,
    val hint: String?,
) : UiModel
