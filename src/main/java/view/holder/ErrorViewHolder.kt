/*
 * Holds a single title row for errors. The title is set once in create and there is no bind step,
 * so a reused holder keeps its original text.
 */
package view.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIdsOne
import app.ids.WidgetIds
import ui.row.TitleRow

class ErrorViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object Factory {
        fun create(parent: ViewGroup, titleUiModel: TitleRow): ErrorViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(ResourceIdsOne.titleItem, parent, false)
            // If the layout has no title view, the text is skipped.
            view.findViewById<TextView>(WidgetIds.titleText)?.let {
                it.text = titleUiModel.title
            }
            return ErrorViewHolder(view)
        }
    }

}
