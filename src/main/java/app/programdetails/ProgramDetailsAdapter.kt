/*
 * Shows a list of UiModel rows in a RecyclerView and picks a holder type for each item. Each
 * item's classNameHash value serves as its view type, and onCreateViewHolder turns that value back
 * into a holder by finding an item in items with the same value. Only ActionItem and SessionItem
 * rows are bound with data; other rows keep their empty holder.
 */
package app.programdetails

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.ActionItem
import app.items.PlaceholderItem
import app.items.SessionItem
import app.score.classNameHash
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.utils.AppLog
import partner.EmptyViewHolder
import partner.PartnerContentViewHolder
import partner.PartnerSessionViewHolder
import photo.ImageDownloadService
import theme.ThemeHelper
import ui.row.UiModel
import ui2.PlaceholderViewHolder

class ProgramDetailsAdapter(
    private val imageDownloadService: ImageDownloadService,
    private val analytics: AnalyticsTracker,
    private val brandManager: ThemeHelper,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  var items: List<UiModel> = emptyList()

  override fun getItemCount() = items.size

  /**
   * Items whose classNameHash values are equal share one view type and one pool of recycled
   * holders.
   */
  override fun getItemViewType(position: Int) = items[position].classNameHash()

  override fun onBindViewHolder(
      holder: RecyclerView.ViewHolder,
      position: Int,
  ) {
    val item = items[position]
    when (item) {
      is ActionItem -> {
        // If the holder is not the expected type, the row is left unbound and no error is raised.
        if (holder is PartnerContentViewHolder) holder.bind(item, imageDownloadService)
      }
      is SessionItem -> {
        if (holder is PartnerSessionViewHolder)
            holder.bind(item, imageDownloadService, analytics)
      }
    }
  }

  override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int,
  ): RecyclerView.ViewHolder {
    // The first match decides the holder type; if items has no match, the else branch logs and
    // returns a placeholder holder.
    val item = items.firstOrNull { it.classNameHash() == viewType }

    return when (item) {
      is ActionItem -> PartnerContentViewHolder.FACTORY.create(parent)
      is SessionItem -> PartnerSessionViewHolder.FACTORY.create(parent, brandManager)
      is PlaceholderItem -> EmptyViewHolder.FACTORY.create(parent)
      else -> {
        AppLog.logInfo("ProgramDetailsAdapter: Unsupported ui model")
        PlaceholderViewHolder.FACTORY.create(parent)
      }
    }
  }
}
