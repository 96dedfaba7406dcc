/*
 * Holds one goal schedule entry whose Parcel code @Parcelize generates. Each Frequency value names
 * the string resource used as its label.
 */
package com.norvolio.goalDetails.ui.models

import android.os.Parcelable
import androidx.annotation.StringRes
import goals.R
import java.time.DayOfWeek
import java.time.LocalTime
import kotlinx.parcelize.Parcelize

@Parcelize
data class GoalScheduleUiModel(
    val key: String,
    val frequency: Frequency,
    val time: LocalTime,
    val dayOfWeek: DayOfWeek?,
    val isReminderOn: Boolean,
) : Parcelable {

    enum class Frequency(@StringRes val labelRes: Int) {
        DAILY(labelRes = R.string.frequencyDaily),
        WEEKLY(labelRes = R.string.frequencyWeekly),
    }

}
