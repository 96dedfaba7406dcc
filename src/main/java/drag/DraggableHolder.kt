package drag

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row that can be dragged to a new place in its list: canDrag says whether it may move or be
 * dropped on now, onStartDrag starts its drag, onDragFinished runs when it is let go.
 */
abstract class DraggableHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun canDrag(): Boolean

    abstract fun onStartDrag()

    abstract fun onDragFinished()
}
