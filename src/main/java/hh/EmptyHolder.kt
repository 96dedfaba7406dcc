/*
 * Holder for a layout inflated from ResourceIdsOne.sessionsEmpty, with no data to bind. Its
 * Factory inflates without attaching to the parent, and recycle only calls the Recyclable default.
 */
package hh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIdsOne
import ui3.Recyclable

class EmptyHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {
    override fun recycle() {
        super.recycle()
    }

    companion object Factory {
        fun create(parent: ViewGroup): EmptyHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(ResourceIdsOne.sessionsEmpty, parent, false)
            return EmptyHolder(view)
        }
    }
}
