/*
 * Binds a category's title into a single text view for a list row.
 */
package app.dashboard.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink2.LayoutRes2
import app.deeplink2.ViewIds
import ui.model.CategoryUiModel
import ui3.Recyclable

class TitleViewHolder (view: View) : RecyclerView.ViewHolder(view), Recyclable {

    /**
     * Looked up once per holder, so bind only replaces the text.
     */
    private var titleTextView = view.findViewById<TextView>(ViewIds.titleTv)

    fun bind(uiModel: CategoryUiModel) {
        titleTextView.text = uiModel.title
    }

    companion object FACTORY {
        fun create(parent: ViewGroup): TitleViewHolder {
            // Inflated without attaching, because RecyclerView adds the returned holder's view
            // itself.
            val v = LayoutInflater.from(parent.context).inflate(
                LayoutRes2.item_title,
                parent, false
            )
            return TitleViewHolder(v);
        }
    }
}
