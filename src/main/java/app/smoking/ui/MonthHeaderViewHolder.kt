/*
 * Binds a month header row that shows a formatted month title, a two-decimal earned value and
 * previous/next arrows. Each arrow forwards its click to the callback given to bind and then
 * disables itself. Further taps are then ignored until the row is bound again.
 */
package app.smoking.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink2.ChartStringRes
import app.deeplink2.LayoutRes2
import app.deeplink2.ViewIds
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.legacy.utils.UnitConverter
import galveren.HistoryHeaderUiModel
import app.resources.MainApplication
import ui3.Recyclable

class MonthHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {
    private val valueView = view.findViewById<TextView>(ViewIds.valueText)
    private val titleView = view.findViewById<TextView>(ViewIds.monthTitleText)
    private val previousButton = view.findViewById<ImageView>(ViewIds.previousMonthButton)
    private val nextButton = view.findViewById<ImageView>(ViewIds.nextMonthButton)

    override fun recycle() = super.recycle()

    fun bind(uiModel: HistoryHeaderUiModel, onPreviousMonthClicked: () -> Unit, onNextMonthClicked: () -> Unit) {
        // Both arrows are re-enabled on every bind because a recycled holder may still have arrows
        // disabled by an earlier click.
        previousButton.isEnabled = true
        nextButton.isEnabled = true
        titleView.text = DateUtils2.formatDateWithPattern(MainApplication.getInstance().getString(ChartStringRes.monthTitlePattern), uiModel.month)
        // The next arrow is shown only when the model flags isLastMonth.
        nextButton.visibility = if (uiModel.isLastMonth) View.VISIBLE else View.GONE
        // The value is formatted from the string form of earned; any exception shows a dash
        // instead of failing the bind.
        valueView.text = runCatching { UnitConverter.formatTwoDecimals(uiModel.earned.toString()) }.fold(onFailure = { "-" }, onSuccess = { it })
        // The previous arrow is hidden when the model flags isFistMonth.
        previousButton.visibility = if (uiModel.isFistMonth) View.GONE else View.VISIBLE
        previousButton.setOnClickListener {
            onPreviousMonthClicked()
            previousButton.isEnabled = false
        }
        nextButton.setOnClickListener {
            onNextMonthClicked()
            nextButton.isEnabled = false
        }
    }

    companion object {
        /**
         * Inflates without attaching to the parent, since RecyclerView attaches the view itself.
         */
        fun create(parent: ViewGroup): MonthHeaderViewHolder = MonthHeaderViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes2.monthHeaderItem, parent, false))
    }
}
