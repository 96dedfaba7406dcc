/*
 * Binds each day cell of a calendar view from a list of per-date UI models. For each day, bind
 * finds the matching model by date, then sets the text colour, the icon, the background and ring
 * colours, and a background shape that joins the cell to neighbouring days in the same state. It
 * also sets a click listener and the ring sweep. dayUiModels and clickable are mutable and are
 * read again on every bind. Days with no model get an empty background, no icon, no listener and a
 * zero sweep.
 */
package app.calendar

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import app.goals.deeplink.R
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.norvolio.calendar.CalendarDayView
import com.norvolio.calendar.CalendarViewStyled.Colors

/**
 * Reassigning dayUiModels or clickable changes the cells only when the calendar next rebinds them.
 */
internal class CalendarAdapter(
    var dayUiModels: List<CalendarDateUiModel>,
    private val colors: Colors,
    private val onDayClicked: (List<CalendarDateUiModel>, CalendarDateUiModel) -> Unit,
    var clickable: Boolean
) : DayBinder<CalendarAdapter.DayViewHolder> {

    private fun handleDayClick(dayUiModel: CalendarDateUiModel, view: View) {
        // Passes the current full list along with the tapped model, so the callback sees the list
        // as it is at click time.
        onDayClicked(dayUiModels, dayUiModel)
    }

    @SuppressLint("NewApi")
    private fun styleDayView(holder: DayViewHolder, dayUiModel: CalendarDateUiModel) {
        val dayView = holder.dayView

        // Neighbours are looked up by date only within dayUiModels, so a date without a model acts
        // as a gap that ends a joined strip.
        val dayBeforeDate = dayUiModel.date.minusDays(1)
        val dayAfterDate = dayUiModel.date.plusDays(1)
        // Attempt to find the day before and after to extend the rect
        val dayBefore = dayUiModels.firstOrNull { it.date == dayBeforeDate }
        val dayAfter = dayUiModels.firstOrNull { it.date == dayAfterDate }

        // Determine if we should extend the rect on the start or end side

        val shouldShowCircle = dayUiModel.isEditable && clickable
        // A neighbour joins only if it has the same state and is not drawn as its own circle. For
        // example, with clickable true and an editable previous day, that day shows ShadowCircle,
        // so this day does not join it.
        val clubWithAnEnd = dayBefore !== null && dayBefore.dayBackgroundState == dayUiModel.dayBackgroundState &&
                (!dayBefore.isEditable || !clickable)
        val clubWithStart = dayAfter !== null && dayAfter.dayBackgroundState == dayUiModel.dayBackgroundState &&
                !(dayAfter.isEditable && clickable)

        // Any state other than these three gets colour 0.
        dayView.backgroundStyleColor = when (dayUiModel.dayBackgroundState) {
            DaySelectionState.Selected -> colors.colorCompleted
            DaySelectionState.RangeSelected -> colors.colorCurrent
            DaySelectionState.Unselected -> colors.colorFailed
            else -> 0
        }
        dayView.ringColor = when (dayUiModel.dayBackgroundState) {
            DaySelectionState.Selected -> colors.colorRingCompleted
            DaySelectionState.RangeSelected, DaySelectionState.Unselected -> colors.colorRingFailed
            else -> 0
        }

        // The order of checks matters here. An editable day in a clickable adapter is always a
        // ShadowCircle, whatever its neighbours are. Joined on both sides gives Rect, joined only
        // to the previous day gives EndOval, and joined only to the next day gives StartOval.
        dayView.backgroundStyle = when {
            shouldShowCircle -> CalendarDayView.BackgroundStyle.ShadowCircle
            clubWithAnEnd && clubWithStart -> CalendarDayView.BackgroundStyle.Rect
            clubWithAnEnd -> CalendarDayView.BackgroundStyle.EndOval
            clubWithStart -> CalendarDayView.BackgroundStyle.StartOval
            else -> CalendarDayView.BackgroundStyle.Circle
        }

    }

    private fun bindDayIcon(
        dayUiModel: CalendarDateUiModel,
        holder: DayViewHolder
    ) {
        // Selected sets a tinted icon and Unselected clears both image and tint. Other states
        // clear only the image, so they keep whatever tint the reused view had.
        when (dayUiModel.dayBackgroundState) {
            DaySelectionState.Selected -> {
                holder.dayIcon.setImageResource(R.drawable.selectedDayIcon)
                holder.dayIcon.imageTintList =
                    ColorStateList.valueOf(colors.colorRingCompleted)
            }

            DaySelectionState.Unselected -> {
                holder.dayIcon.setImageBitmap(null)
                holder.dayIcon.imageTintList = null
            }

            else -> {
                holder.dayIcon.setImageResource(0)
            }
        }
    }

    private fun bindDayTextColor(
        dayUiModel: CalendarDateUiModel?,
        holder: DayViewHolder
    ) {
        // A null model, meaning no entry for the date, falls through to the disabled colour.
        if (dayUiModel?.isPrimaryText == true) {
            holder.dayView.setTextColor(colors.textColorPrimary)
        } else {
            holder.dayView.setTextColor(colors.textColorDisabled)
        }
    }

    @SuppressLint("NewApi")
    override fun bind(container: DayViewHolder, day: CalendarDay) {
        container.dayView.text = "${day.date.dayOfMonth}"
        // This is a linear search for each cell; if dates repeat, the first match wins.
        val dayUiModel = dayUiModels.firstOrNull { it.date == day.date }
        bindDayTextColor(dayUiModel, container)
        if (dayUiModel != null) {
            bindDayIcon(dayUiModel, container)
            styleDayView(container, dayUiModel)
        } else {
            // The container views are reused across days, so a day without a model must reset the
            // icon and background.
            container.dayIcon.setImageResource(0)
            container.dayView.backgroundStyle = CalendarDayView.BackgroundStyle.Empty
        }
        // The listener is set or cleared on every bind, so a reused view never keeps an earlier
        // day's click handler.
        if (dayUiModel?.isEditable == true && clickable) {
            container.dayView.setOnClickListener { view -> handleDayClick(dayUiModel, view) }
        } else {
            container.dayView.setOnClickListener(null)
        }
        container.dayView.ringSweepPercent = dayUiModel?.ringSweepPercent ?: 0f
    }

    override fun create(view: View): DayViewHolder {
        return DayViewHolder(view)
    }

    /**
     * Looks up the two child views once, when the cell is created.
     */
    class DayViewHolder(view: View) : ViewContainer(view) {
        val dayView: CalendarDayView = view.findViewById(R.id.calendarDayTv)
        val dayIcon: ImageView = view.findViewById(R.id.calendarDayIv)
    }
}
