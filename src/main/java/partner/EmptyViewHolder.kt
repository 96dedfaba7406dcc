/*
 * Holds the partner content empty-item row, which the create factory inflates against the parent
 * without attaching it, because RecyclerView attaches rows itself.
 */
package partner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIdsOne
import ui3.Recyclable

class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {

    companion object FACTORY {
        fun create(parent: ViewGroup): EmptyViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(ResourceIdsOne.partnerContentEmptyItem, parent, false)
            return EmptyViewHolder(view)
        }
    }
}
