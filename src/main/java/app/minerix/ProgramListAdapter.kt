/*
 * Feeds a RecyclerView from a list of UiModel rows, mapping each row's class to one holder type.
 * getItemViewType returns the row's classNameHash(). onCreateViewHolder turns that number back
 * into a holder by finding a row with the same hash, and onBindViewHolder fills the holder by row
 * type using safe casts. setItems has to run before the list is laid out, and holders that
 * implement Recyclable get an extra cleanup call when they are recycled.
 */
package app.minerix

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.galdevik.GaldeVikGreetingUiModel
import app.galdevik.GaldeVikGreetingViewHolder
import app.newyears.TimelineUiModel
import app.newyears.TimelineViewHolder
import app.score.classNameHash
import app.ui.comparison.ComparisonViewHolder
import app.ui.comparison.HealthScoreComparisonUiModel
import app.ui.summary.MineRixUiModel
import app.ui.summary.MineRixViewHolder
import ui3.Recyclable
import velbedex.PhysicalCalsaNiaModel
import velbedex.PhysicalCalsaNiaViewHolder
import ui.row.SpacerRow
import ui.row.TitleRow
import ui.row.UiModel
import ui2.PlaceholderViewHolder
import ui2.TitleViewHolder

class ProgramListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until setItems runs.
     */
    private var items = emptyList<UiModel>()

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        return items[position].classNameHash()
    }

    /**
     * Keeps the given list reference as it is and does not notify the adapter itself.
     */
    fun setItems(items: List<UiModel>) {
        this.items = items
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item) {
            is SpacerRow -> {
                // Because every branch uses a safe cast, a holder of an unexpected class is left
                // untouched instead of throwing.
                val holder = viewHolder as? PlaceholderViewHolder
                holder?.showPlaceholders(item.sizeRes, item.colorRes, item.showDivider)
            }
            is GaldeVikGreetingUiModel -> {
                val holder = viewHolder as? GaldeVikGreetingViewHolder
                holder?.bind(item)
            }
            is HealthScoreComparisonUiModel -> {
                val holder = viewHolder as? ComparisonViewHolder
                holder?.bind(item)
            }
            is TitleRow -> {
                val holder = viewHolder as? TitleViewHolder
                holder?.titleView?.text = item.title
            }
            is PhysicalCalsaNiaModel -> {
                val holder = viewHolder as? PhysicalCalsaNiaViewHolder
                holder?.bind(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = items.find { it.classNameHash() == viewType }
        return when (item) {
            is SpacerRow -> PlaceholderViewHolder.FACTORY.create(parent)
            is GaldeVikGreetingUiModel -> GaldeVikGreetingViewHolder.FACTORY.create(parent)
            is HealthScoreComparisonUiModel -> ComparisonViewHolder.FACTORY.create(parent)
            is TitleRow -> TitleViewHolder.FACTORY.create(parent)
            is PhysicalCalsaNiaModel -> PhysicalCalsaNiaViewHolder.FACTORY.create(parent)
            is MineRixUiModel -> MineRixViewHolder.FACTORY.create(parent)
            is TimelineUiModel -> TimelineViewHolder.FACTORY.create(parent)
            else -> TODO()
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Only holders that implement Recyclable get the extra recycle() call, made after the base
        // class has run.
        if (holder is Recyclable) {
            holder.recycle()
        }
    }
}
