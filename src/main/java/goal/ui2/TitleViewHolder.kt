/*
 * Shows a section title with an optional icon to its left in a RecyclerView row, inflated by the
 * companion and filled in by bind.
 */
package goal.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.goals.deeplink.LayoutIds
import app.goals.deeplink.ViewIds
import app.goals.model2.GoalTitleUiModel

internal class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object TitleViewHolderFactory {
        fun create(parent: ViewGroup): TitleViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.item_section_title, parent, false)

            return TitleViewHolder(view)
        }
    }

    private val titleView: TextView = view.findViewById(ViewIds.titleTv)

    fun bind(uiModel: GoalTitleUiModel) {
        titleView.text = uiModel.title
        // setCompoundDrawables uses the drawable's existing bounds, so the icon shows only if they
        // were set beforehand; a null icon removes it.
        titleView.setCompoundDrawables(uiModel.icon, null, null, null)
    }
}
