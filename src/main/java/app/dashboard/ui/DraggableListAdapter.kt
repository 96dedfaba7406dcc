/*
 * Holds an immutable list of UI models for a RecyclerView and lets an item-touch helper reorder it
 * by drag. The view type is a hash of each model's class, and onCreateViewHolder maps that hash
 * back to a model to pick the layout: regular items get ItemViewHolder and every other model gets
 * TextViewHolder. Drags begin in a touch listener set on each regular row, which hands the holder
 * to startDragListener on ACTION_DOWN. canDropOver and onItemMove then move entries and notify the
 * RecyclerView, while setItems only swaps the list reference and sends no change notification.
 */
package app.dashboard.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dashboard5.DashboardPromptItemUiModel
import app.dashboard5.DashboardRegularItemUiModel as DashboardRegularItem
import app.ids.R
import app.score.classNameHash
import com.ralnoto.tracker.shared.common.ui.customViews.SameSizeTextView
import drag.DraggableHolder
import drag.ItemTouchAdapter
import ui.row.UiModel
import java.util.Collections

/**
 * Adapter for dashboard items
 */
class DraggableListAdapter(
        private val startDragListener: (DraggableHolder) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchAdapter {

    /**
     * Replaced as a whole rather than mutated in place, so a list returned earlier by getItems
     * keeps its old order after a move.
     */
    private var items = emptyList<UiModel>()
    /**
     * One group shared by every ItemViewHolder this adapter creates; each holder registers its
     * value label in it.
     */
    private val valueLabelsGroup = SameSizeTextView.SameSizeGroup()

    /**
     * Moves one entry by adjacent swaps, keeping the others in order; e.g. from 1 to 3 on
     * [A,B,C,D] swaps (1,2) then (2,3), giving [A,C,D,B].
     */
    private fun moveItem(fromPosition: Int, toPosition: Int) {
        val workingList = items.toMutableList()

        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(workingList, i, i + 1)
            }
        } else {
            // Downward case: from 3 to 1 swaps (3,2) then (2,1), so [A,B,C,D] becomes [A,D,B,C];
            // equal positions run no swaps.
            for (i in fromPosition downTo (toPosition + 1)) {
                Collections.swap(workingList, i, i - 1)
            }
        }

        items = workingList.toList()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setDragTouchListener(holder: RecyclerView.ViewHolder, uiModel: DashboardRegularItem) {
        // Returning false leaves the event unconsumed, so the row's normal touch and click
        // handling still run after a drag is started.
        holder.itemView.setOnTouchListener { view: View, motionEvent: MotionEvent? ->
            if (uiModel.isDraggable
                    && motionEvent?.action == MotionEvent.ACTION_DOWN
                    && holder is DraggableHolder) {
                startDragListener(holder)
            }

            false
        }
    }

    /**
     * Both rows must be DraggableHolder instances reporting canDrag, so a prompt row can be
     * neither dragged nor dropped onto.
     */
    override fun canDropOver(source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean =
            target is DraggableHolder
                    && target.canDrag()
                    && source is DraggableHolder
                    && source.canDrag()

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Only the target is checked; a target past the end rejects the move and returns false.
        if (toPosition < items.size) {
            moveItem(fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
            return true
        }

        return false
    }

    override fun getItemCount(): Int = items.size

    /**
     * Models of the same class share a view type, which onCreateViewHolder relies on to find a
     * model for a type.
     */
    override fun getItemViewType(position: Int): Int = items[position].classNameHash()

    fun getItems(): List<UiModel> {
        return items
    }

    fun setItems(items: List<UiModel>) {
        this.items = items
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // A holder of the wrong kind is left unbound, but a regular item still gets its drag touch
        // listener.
        if (item is DashboardRegularItem) {
            if (holder is ItemViewHolder) {
                holder.bindModel(item)
            }
            setDragTouchListener(holder, item)
        } else if (item is DashboardPromptItemUiModel) {
            if (holder is TextViewHolder) {
                holder.bindText(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // When no model matches the type, item is null and the prompt layout is used.
        val item = items.firstOrNull { it.classNameHash() == viewType }

        return if (item is DashboardRegularItem) {
            ItemViewHolder(
                    LayoutInflater
                            .from(parent.context)
                            .inflate(R.layout.dashboard_item, parent, false),
                    startDragListener,
                    valueLabelsGroup
            )
        } else {
            TextViewHolder(
                    LayoutInflater
                            .from(parent.context)
                            .inflate(R.layout.dashboard_info_hint, parent, false)
            )
        }

    }

    /**
     * Nothing happens when a drag ends.
     */
    override fun onItemClear(position: Int) {
    }

}
