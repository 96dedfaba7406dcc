/*
 * Shows a goal's reminder as a switch plus a line of text built from a template, and hides itself
 * when there is no schedule. bind() formats the text once, wires a tap on the text to the edit
 * callback and the switch to onCheckedChanged, and then sets the switch from the model. A shared
 * Ref.BooleanRef is true while bind() sets the switch and false afterwards, so only later switch
 * changes reach the edit and turn-off callbacks.
 */
package com.norvolio.goalDetails.ui.reminder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import calendar.CalendarHelper
import com.norvolio.goalDetails.ui.models.GoalScheduleUiModel
import ui3.TemplateFormatter
import kotlin.jvm.internal.Ref
import app.goals.deeplink.LayoutIds
import app.goals.deeplink.StringIds
import app.goals.deeplink.ViewIds

class GoalReminderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, LayoutIds.view_goal_reminder, this)
    }

    /**
     * Passes the bound model, unchanged, to the edit callback when the reminder text is tapped.
     */
    private fun onEditClicked(
        onEditClick: (GoalScheduleUiModel) -> Unit,
        model: GoalScheduleUiModel,
        view: View,
    ) {
        onEditClick(model)
    }

    /**
     * Runs on every switch change. Turning the switch on rebuilds and shows the text and asks for
     * editing. Turning it off hides the text and reports a copy of the model with isReminderOn set
     * to false. Both callbacks are skipped while checkedInitial is true, which is only the case
     * during bind().
     */
    private fun onCheckedChanged(
        timeText: TextView,
        timeOfDay: String,
        frequency: String,
        checkedInitial: Ref.BooleanRef,
        onEditClick: (GoalScheduleUiModel) -> Unit,
        model: GoalScheduleUiModel,
        onTurnOff: (GoalScheduleUiModel) -> Unit,
        button: CompoundButton,
        checked: Boolean,
    ) {
        if (checked) {
            bindReminderText(timeText, timeOfDay, frequency)
            timeText.visibility = View.VISIBLE
            if (!checkedInitial.element) onEditClick(model)
        } else {
            if (!checkedInitial.element) onTurnOff(model.copy(isReminderOn = false))
            timeText.visibility = View.GONE
        }
    }

    private fun bindReminderText(
        view: TextView,
        time: String,
        frequency: String,
    ) {
        // Fills the template's named time and frequency slots. The same text is rebuilt each time
        // the switch turns on.
        val template = context.getString(StringIds.goal_reminder_template)
        view.text = TemplateFormatter.format(
            template,
            "time" to time,
            "frequency" to frequency,
        )
    }

    fun bind(
        model: GoalScheduleUiModel?,
        onEditClick: (GoalScheduleUiModel) -> Unit,
        onTurnOff: (GoalScheduleUiModel) -> Unit,
    ) {
        // Starts true so that setting the switch at the end of bind() fires neither callback. It
        // is cleared once the switch holds the model's state.
        val checkedInitial = Ref.BooleanRef().apply {
            element = true
        }

        if (model == null) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE

            val reminderSwitch = findViewById<SwitchCompat>(ViewIds.reminderSwitch)
            val timeText = findViewById<TextView>(ViewIds.reminderText)

            // Weekly reminders show the day name in front of the time
            val weeklyDay = model.dayOfWeek?.takeIf { model.frequency == GoalScheduleUiModel.Frequency.WEEKLY }
                ?.let { CalendarHelper.dayName(it) + " " }.orEmpty()
            val timeOfDay = weeklyDay + CalendarHelper.formatTime(
                context,
                model.time,
            )

            val frequency = context.getString(model.frequency.labelRes)
            bindReminderText(timeText, timeOfDay, frequency)

            timeText.setOnClickListener { view -> onEditClicked(onEditClick, model, view) }
            reminderSwitch.setOnCheckedChangeListener { button, checked ->
                onCheckedChanged(timeText, timeOfDay, frequency, checkedInitial, onEditClick, model, onTurnOff, button, checked)
            }

            timeText.visibility = if (model.isReminderOn) View.VISIBLE else View.GONE
            // This runs after the listener is attached. Any change it causes reaches
            // onCheckedChanged while checkedInitial is still true, so it only updates the text.
            reminderSwitch.isChecked = model.isReminderOn

            checkedInitial.element = false
        }
    }

    companion object {
        /**
         * The reminder switch's listener (app.goals.reminder.ReminderSwitchListener) hands the
         * state bind() captured to the view's own onCheckedChanged.
         */
        @JvmStatic
        fun forwardCheckedChanged(
            view: GoalReminderView,
            timeText: TextView,
            timeOfDay: String,
            frequency: String,
            checkedInitial: Ref.BooleanRef,
            onEditClick: (GoalScheduleUiModel) -> Unit,
            model: GoalScheduleUiModel,
            onTurnOff: (GoalScheduleUiModel) -> Unit,
            button: CompoundButton,
            checked: Boolean,
        ) = view.onCheckedChanged(timeText, timeOfDay, frequency, checkedInitial, onEditClick, model, onTurnOff, button, checked)
    }

    /**
     * Only ever unchecks the switch; passing true does nothing. After bind(), unchecking a checked
     * switch runs onCheckedChanged with checkedInitial false, so onTurnOff is called.
     */
    fun setSwitchChecked(checked: Boolean) {
        if (!checked) findViewById<SwitchCompat>(ViewIds.reminderSwitch).apply { isChecked = false }
    }

}
