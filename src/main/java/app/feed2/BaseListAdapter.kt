/*
 * Base RecyclerView adapter whose subclasses supply rows through getItems; each row's view type
 * comes from its model, and recycled holders implementing Recyclable are told via onRecycle.
 */
package app.feed2

import androidx.recyclerview.widget.RecyclerView
import app.score.classNameHash
import ui.row.UiModel
import ui3.Recyclable

abstract class BaseListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<UiModel> = emptyList()

    override fun getItemCount(): Int {
        return getItems().size
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is classNameHash of the row's model, so subclasses' onCreateViewHolder
        // must accept those same values.
        return getItems()[position].classNameHash()
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? Recyclable)?.onRecycle()
    }

    abstract fun getItems(): List<UiModel>
}
