package drag

import androidx.recyclerview.widget.RecyclerView

/**
 * The list side of a drag: whether a row may be dropped over another, moving a row, and the end
 * of a drag at a position.
 */
interface ItemTouchAdapter {

    fun canDropOver(source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean

    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    fun onItemClear(position: Int)
}
