/*
 * Shows the points expiry row: one text line inside a container whose content is either
 * start-aligned or centered.
 */
package app.dashboard.viewholders

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink2.LayoutRes2
import app.deeplink2.ViewIds
import ui.model.PointsExpiryUiModel
import ui3.Recyclable

class ContainerViewHolder (view: View) : RecyclerView.ViewHolder(view), Recyclable {

    /**
     * Both views are looked up once when the holder is created, so each bind only sets values.
     */
    private var titleTextView = itemView.findViewById<TextView>(ViewIds.pointsExpiryTv)
    private var containerLayout = itemView.findViewById<LinearLayout>(ViewIds.pointsExpiryContainer)

    fun bind(uiModel: PointsExpiryUiModel) {
        titleTextView.text = uiModel.text
        if (uiModel.alignToStart) {
            containerLayout.gravity = Gravity.START
        } else {
            // Any model that does not ask for start alignment gets centered content; setting
            // gravity in both branches overwrites whatever a recycled holder kept from its last
            // bind.
            containerLayout.gravity = Gravity.CENTER
        }
    }

    companion object FACTORY {
        fun create(parent: ViewGroup): ContainerViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(LayoutRes2.item_points_expiry_section, parent, false)
            return ContainerViewHolder(v);
        }
    }
}
