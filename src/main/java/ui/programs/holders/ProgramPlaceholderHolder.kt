/*
 * Sizes a placeholder program card either to the full parent or to 75% of it. Its spacer view is
 * removed in the first case and blanked in the second.
 */
package ui.programs.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIdsOne
import app.ids.WidgetIds
import ui3.Recyclable
import ui3.setWidthPercent
class ProgramPlaceholderHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {

    /**
     * At full width the spacer is GONE, so it takes no room. At 75% width it is INVISIBLE, so it
     * keeps its room while showing nothing.
     */
    fun setFullWidth(fullWidth: Boolean) {
        if (fullWidth) {
            itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            itemView.findViewById<View>(WidgetIds.programPlaceholderSpace).visibility = View.GONE
        } else {
            itemView.setWidthPercent(75)
            itemView.findViewById<View>(WidgetIds.programPlaceholderSpace).visibility = View.INVISIBLE
        }
    }

    override fun recycle() {
        // Only the interface's default recycle behaviour runs, since this holder keeps no state of
        // its own.
        super.recycle()
    }

    class Factory {
        fun create(parent: ViewGroup): ProgramPlaceholderHolder {
            val layout = LayoutInflater.from(parent.context).inflate(ResourceIdsOne.programPlaceholderItem, parent, false)
            layout.setWidthPercent(75)
            return ProgramPlaceholderHolder(layout)
        }
    }

    companion object FACTORY {

        val FACTORY = Factory()
    }
}
