/*
 * Shows a prompt model's title string in the promptTv view, looking the view up on each bind.
 */
package app.dashboard.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dashboard5.DashboardPromptItemUiModel
import app.ids.WidgetIds

/**
 * View holder for information text
 */
internal class TextViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * titleResId must name a string resource, or getString throws.
     */
    fun bindText(uiItemModel: DashboardPromptItemUiModel) {
        itemView
                .findViewById<TextView>(WidgetIds.promptTv)
                .text = itemView
                .context
                .getString(uiItemModel.titleResId)
    }

}
