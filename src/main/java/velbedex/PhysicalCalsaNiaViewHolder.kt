/*
 * Row view holder that finds its five views once and copies a PhysicalCalsaNiaModel into them on
 * each bind. A null drawable clears that image.
 */
package velbedex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIdsOne
import app.ids.WidgetIds

class PhysicalCalsaNiaViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val iconView: ImageView = itemView.findViewById(WidgetIds.physicalCalsaNiaIcon)
    private val titleView: TextView = itemView.findViewById(WidgetIds.physicalCalsaNiaWheelDescription)
    private val physicalView: ImageView = itemView.findViewById(WidgetIds.physicalCalsaNiaPhysical)
    private val mentalView: ImageView = itemView.findViewById(WidgetIds.physicalCalsaNiaMental)
    private val descriptionView: TextView = itemView.findViewById(WidgetIds.physicalCalsaNiaDescription)


    fun bind(model: PhysicalCalsaNiaModel) {
        iconView.setImageDrawable(model.iconDrawable)
        titleView.text = model.wheelDescription
        physicalView.setImageDrawable(model.physicalDrawable)
        mentalView.setImageDrawable(model.mentalDrawable)
        descriptionView.text = model.physicalCalsaNiaDescription
    }

    companion object FACTORY {
        /**
         * Inflates the row without attaching it, since RecyclerView attaches rows itself.
         */
        fun create(parent: ViewGroup): PhysicalCalsaNiaViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(ResourceIdsOne.physicalCalsaNiaItem, parent, false)
            return PhysicalCalsaNiaViewHolder(view)
        }
    }
}
