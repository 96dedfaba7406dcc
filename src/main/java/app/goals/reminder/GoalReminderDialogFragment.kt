/*
 * A dialog for editing a goal reminder's schedule: it shows the frequency, a weekday picker only
 * for weekly goals, and a tappable time that opens a time picker. The factory puts the starting
 * schedule into the arguments bundle, and each view creation reads it back with the reminder
 * forced on. Spinner picks and time picks replace the `model` property with changed copies. Save
 * passes the latest copy to the save callback and dismisses. Cancel paths go through `onCancel`,
 * which runs the dismiss callback instead.
 */
package app.goals.reminder

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.text.format.DateFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.goals.deeplink.ChallengePresenter
import app.goals.deeplink.LayoutIds
import app.goals.deeplink.ViewIds
import calendar.CalendarHelper
import com.norvolio.goalDetails.ui.models.GoalScheduleUiModel
import com.ralnoto.tracker.legacy.utils.ViewUtils
import java.time.LocalTime
import ui3.styleDialog

class GoalReminderDialogFragment : DialogFragment() {

    /**
     * The edited schedule. Null when no model was passed in the arguments, and then no handler
     * changes or saves anything.
     */
    var model: GoalScheduleUiModel? = null
    private var onSave: ((GoalScheduleUiModel) -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null

    @SuppressLint("NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        styleDialog(gravity = Gravity.CENTER)

        val frequencyValueView = view.findViewById<TextView>(ViewIds.frequencyValueTv)
        val weekdayLabelTv = view.findViewById<TextView>(ViewIds.weekdayLabelTv)
        val weekdaySpinner = view.findViewById<Spinner>(ViewIds.weekdaySpinner)
        val timeLabel = view.findViewById<TextView>(ViewIds.timeValueTv)
        val cancelButton = view.findViewById<TextView>(ViewIds.cancelButton)
        val saveButton = view.findViewById<TextView>(ViewIds.saveButton)

        // This is read again from the arguments on every view creation, so edits made in an
        // earlier view are replaced by the original schedule.
        model = arguments?.getParcelable<GoalScheduleUiModel>("GOAL_REMINDER_UI_MODEL_EXTRA")?.copy(isReminderOn = true)

        view.findViewById<View>(ViewIds.closeButton).setOnClickListener { dialog?.cancel() }
        cancelButton.setOnClickListener { dialog?.cancel() }
        // `dismiss()` does not trigger `onCancel`, so saving runs the save callback but not the
        // dismiss callback.
        saveButton.setOnClickListener {
            model?.let { onSave?.invoke(it) }
            dismiss()
        }

        // The lambda parameter shadows the property. Handlers that need the latest edits read
        // `this.model` instead.
        model?.let { model ->
            frequencyValueView.setText(model.frequency.labelRes)
            populateWeekdaySpinner(model, weekdayLabelTv, weekdaySpinner)
            timeLabel.text = CalendarHelper.formatTime(requireContext(), model.time)
            timeLabel.setOnClickListener {
                // The picker opens at the most recently picked time. Each pick replaces the
                // model's time and refreshes the label.
                showTimePicker(view, this.model?.time ?: model.time) { newTime ->
                    this.model = this.model?.copy(time = newTime)
                    timeLabel.text = CalendarHelper.formatTime(requireContext(), newTime)
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private fun populateWeekdaySpinner(model: GoalScheduleUiModel, weekdayLabel: TextView, spinner: Spinner) {
        // Both views start hidden, so only weekly goals show the weekday row.
        weekdayLabel.visibility = View.GONE
        spinner.visibility = View.GONE

        val isWeekly = model.frequency == GoalScheduleUiModel.Frequency.WEEKLY

        if (!isWeekly) {
            return
        }

        spinner.visibility = View.VISIBLE
        weekdayLabel.visibility = View.VISIBLE

        val orderedWeekDays = CalendarHelper.weekDaysOrdered()
        val days = orderedWeekDays
                .map { day -> CalendarHelper.dayName(day) }
                .toTypedArray()

        // Adapter position i is the label of `orderedWeekDays[i]`, so a position maps straight
        // back to a day.
        val adapter = ArrayAdapter<String>(requireContext(), LayoutIds.spinnerItem, days)
        adapter.setDropDownViewResource(LayoutIds.spinnerDropdownItem)
        spinner.adapter = adapter

        model.dayOfWeek?.let { activeDay ->
            val dayIndex = orderedWeekDays.indexOf(activeDay)
            // A stored day missing from the ordered list gives -1, and the spinner's default
            // selection is kept.
            if (dayIndex != -1) {
                spinner.setSelection(dayIndex)
            }
        }

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Each selection stores a new copy with that day. For example, position 2 stores
                // `orderedWeekDays[2]`.
                this@GoalReminderDialogFragment.model =
                        this@GoalReminderDialogFragment.model?.copy(dayOfWeek = orderedWeekDays[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) { }
        }
    }

    /**
     * Returns the fragment so calls can be chained after `create`. The callback lives only in this
     * field, not in the arguments.
     */
    fun setOnDismiss(onDismiss: () -> Unit): GoalReminderDialogFragment {
        this.onDismiss = onDismiss
        return this
    }

    fun setOnSave(onSave: (GoalScheduleUiModel) -> Unit): GoalReminderDialogFragment {
        this.onSave = onSave
        return this
    }

    /**
     * This runs for the close and cancel buttons and for any other cancel of the dialog.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onDismiss?.invoke()
    }

    companion object Factory {

        fun create(goalReminderUiModel: GoalScheduleUiModel): GoalReminderDialogFragment {
            val args = Bundle()
            args.putParcelable("GOAL_REMINDER_UI_MODEL_EXTRA", goalReminderUiModel)
            val fragment = GoalReminderDialogFragment()
            fragment.arguments = args
            // Theme 0 keeps the default dialog theme and only drops the title.
            fragment.setStyle(STYLE_NO_TITLE, 0)
            return fragment
        }
    }

    @SuppressLint("NewApi")
    fun showTimePicker(view: View, time: LocalTime, listener: (LocalTime) -> Unit) {
        val dialog = ViewUtils.createTimePicker(
                context,
                ChallengePresenter.timePickerTheme,
                { _, hour, minute -> listener(LocalTime.of(hour, minute)) },
                time.hour,
                time.minute,
                DateFormat.is24HourFormat(context)
        )

        // `view` is the dialog's root view, so the reminder dialog is hidden while the picker is
        // open and shown again when it closes.
        dialog.setOnShowListener { view.visibility = View.INVISIBLE }
        dialog.setOnDismissListener { view.visibility = View.VISIBLE }
        dialog.show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.goalReminderDialog, container)
    }
}
