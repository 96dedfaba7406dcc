/*
 * Feeds a RecyclerView with UI models and picks each row's view type from the value of the model's
 * classNameHash. Promotion models get an InfoViewHolder, bound with the theme helper and image
 * service. Every other type, spacer rows included, gets a placeholder holder. When a holder that
 * implements Recyclable is recycled, it is disposed so its pending work stops.
 */
package app.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.promotion.PromotionUiModel
import app.score.classNameHash
import photo.ImageDownloadService
import theme.ThemeHelper
import ui.row.SpacerRow
import ui.row.UiModel
import ui2.PlaceholderViewHolder
import ui3.Recyclable

class BrandListAdapter(private val brandManager: ThemeHelper, private val imageDownloadService: ImageDownloadService) :
	RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	private var items: List<UiModel> = emptyList()

	override fun getItemCount() = items.size

	/**
	 * Items of the same class share one view type, so RecyclerView can reuse their holders for one
	 * another.
	 */
	override fun getItemViewType(position: Int): Int {
		return items[position].classNameHash()
	}

	fun setItems(items: List<UiModel>) {
		this.items = items
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val item = items[position]
		if (item is PromotionUiModel) {
			(holder as? InfoViewHolder)?.bind(brandManager, item, imageDownloadService)
		} else if (item is SpacerRow) {
			(holder as? PlaceholderViewHolder)?.showPlaceholders(item.sizeRes, item.colorRes, item.showDivider)
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		// The view type is turned back into a model by searching the current items for the first
		// one with that hash; if none matches, a placeholder holder is created.
		val uiModel = items.firstOrNull { it.classNameHash() == viewType }
		if (uiModel is PromotionUiModel) return InfoViewHolder.FACTORY.create(parent)
		return PlaceholderViewHolder.FACTORY.create(parent)
	}

	override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
		super.onViewRecycled(holder)
		if (holder is Recyclable) {
			holder.dispose()
		}
	}

}
