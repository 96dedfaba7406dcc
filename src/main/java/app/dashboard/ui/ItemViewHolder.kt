/*
 * Binds a regular dashboard model to its row: icon, title, value, chevron visibility, click target
 * and whether the row may be dragged. The value label joins the shared SameSizeGroup once, when
 * the holder is built, not on every bind. canDrag reports the flag set by the most recent
 * bindModel, which the adapter's canDropOver consults before accepting a drop.
 */
package app.dashboard.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dashboard5.DashboardRegularItemUiModel as DashboardRegularItem
import app.ids.WidgetIds
import com.ralnoto.tracker.shared.common.ui.customViews.SameSizeTextView
import drag.DraggableHolder

/**
 * View holder for regular dashboard item
 */
internal class ItemViewHolder(
        itemView: View,
        private val startDragListener: (DraggableHolder) -> Unit,
        valueLabelsGroup: SameSizeTextView.SameSizeGroup
) : DraggableHolder(itemView) {
    /**
     * False until the first bindModel call.
     */
    private var dragEnabled = false

    init {
        valueLabelsGroup.register(itemView.findViewById(WidgetIds.valueLabelTv))
    }

    override fun canDrag(): Boolean = dragEnabled

    override fun onStartDrag() {
        startDragListener.invoke(this)
    }

    override fun onDragFinished() {
    }

    fun bindModel(uiItemModel: DashboardRegularItem) {
        // An iconResId of 0 stands for no icon and clears the image; the block returns the
        // ImageView itself for the click wiring below.
        val iconView = (if (uiItemModel.iconResId != 0) itemView.context.getDrawable(uiItemModel.iconResId) else null).let { icon ->
            itemView
                    .findViewById<ImageView>(WidgetIds.iconIv)
                    .also {
                        it.setImageDrawable(icon)
                    }
        }

        itemView.findViewById<TextView>(WidgetIds.titleTv).text = itemView.context.getString(uiItemModel.titleResId)
        itemView.findViewById<TextView>(WidgetIds.valueLabelTv).text = uiItemModel.value

        // INVISIBLE rather than GONE keeps the chevron's space, so rows with and without it lay
        // out alike.
        itemView
                .findViewById<ImageView>(WidgetIds.chevronIv)
                .visibility = if (uiItemModel.isChevronVisible) {
            View.VISIBLE
                } else {
                    View.INVISIBLE
                }

        // Exactly one of the row or the icon is clickable and gets the listener; both call
        // onClickAction with the model's id, and a null action makes the click do nothing.
        itemView.isClickable = !uiItemModel.isIconClickable
        iconView.isClickable = uiItemModel.isIconClickable

        if (uiItemModel.isIconClickable) {
            iconView.setOnClickListener {
                uiItemModel.onClickAction?.invoke(itemView.context, uiItemModel.id)
            }
        } else {
            itemView.setOnClickListener {
                uiItemModel.onClickAction?.invoke(itemView.context, uiItemModel.id)
            }
        }

        // Read later through canDrag when the adapter decides whether this row can take part in a
        // drop.
        dragEnabled = uiItemModel.isDraggable
    }
}
