/*
 * Adapts a switch's checked-change event by forwarding the event and every captured value to
 * `GoalReminderView.forwardCheckedChanged`. `modelRef` is a mutable boolean box, so any change
 * made through it is seen by everyone holding the same box.
 */
package app.goals.reminder

import android.widget.CompoundButton
import android.widget.TextView
import com.norvolio.goalDetails.ui.models.GoalScheduleUiModel
import com.norvolio.goalDetails.ui.reminder.GoalReminderView
import java.time.LocalTime
import kotlin.jvm.internal.Ref

class ReminderSwitchListener(
    val reminderView: GoalReminderView,
    val timeLabel: TextView,
    val weekdayLabel: String,
    val timeLabelText: String,
    val modelRef: Ref.BooleanRef,
    val onSave: (GoalScheduleUiModel) -> Unit,
    val uiModel: GoalScheduleUiModel,
    val onTimeChanged: (GoalScheduleUiModel) -> Unit
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        GoalReminderView.forwardCheckedChanged(reminderView, timeLabel, weekdayLabel, timeLabelText, modelRef, onSave, uiModel, onTimeChanged, buttonView, isChecked)
    }
}
