/*
 * Shows a list shaped like the mapper's output, drawing position 0 as the chart header and every
 * later position as a history row; view types are the ViewType ordinals.
 */
package app.activitydetails.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.activitydetails.ui.ActivityDetailsUiModel.ActivitiesDetailsChartUiModel
import app.activitydetails.ui.ActivityDetailsUiModel.ActivitiesDetailsHistoryUiModel

class ActivityDetailsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<ActivityDetailsUiModel> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) ViewType.HEADER.ordinal
        else ViewType.LIST_ITEM.ordinal
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any view type other than the two ordinals throws NotImplementedError.
        return when (viewType) {
            ViewType.HEADER.ordinal -> ActivityChartViewHolder.create(parent)
            ViewType.LIST_ITEM.ordinal -> ActivityHistoryViewHolder.create(parent)
            else -> throw NotImplementedError()
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = items[position]
        // Binding uses safe casts, so an item whose type does not match the holder made for its
        // position is left unbound instead of throwing.
        when (item) {
            is ActivitiesDetailsChartUiModel -> (holder as? ActivityChartViewHolder)?.bind(item)
            is ActivitiesDetailsHistoryUiModel -> (holder as? ActivityHistoryViewHolder)?.bind(item)
        }
    }

    private enum class ViewType {
        HEADER, LIST_ITEM
    }
}
