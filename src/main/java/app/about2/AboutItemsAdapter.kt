/*
 * Extends the shared items adapter so navigation-title models get their own view holder, while
 * every other model is created and bound by the base adapter.
 */
package app.about2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items2.ItemsAdapter
import app.score.classNameHash
import ui.AboutNavTitleUiModel

open class AboutItemsAdapter : ItemsAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is compared with each item's class-name hash, so the first item with that
        // hash decides which holder is created.
        return if (items.firstOrNull { it.classNameHash() == viewType } is AboutNavTitleUiModel) {
            AboutNavTitleViewHolder.create(parent)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If the holder is some other type, the as? cast gives null and the row is left unbound.
        when (val model = items[position]) {
            is AboutNavTitleUiModel -> (holder as? AboutNavTitleViewHolder)?.bind(
                model,
                listener
            )
            else -> super.onBindViewHolder(holder, position)
        }
    }
}
