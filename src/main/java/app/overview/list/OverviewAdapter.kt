/*
 * Extends FeedAdapter so that advice sections get their own view holder, while every other row
 * uses the parent's handling. Creation maps a viewType back to the first item whose class name
 * hash matches it, and binding looks at the item at the given position.
 */
package app.overview.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.advice.ui.AdviceSectionUiModel
import app.advice.ui.AdviceSectionViewHolder
import app.feed2.FeedAdapter
import app.score.classNameHash
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import photo.ImageDownloadService
import theme.ThemeHelper
import app.resources.IntentResolver

class OverviewAdapter(
    imageDownloadService: ImageDownloadService,
    deeplinkingResolver: IntentResolver,
    brandManager: ThemeHelper,
    analytics: AnalyticsTracker
) : FeedAdapter(imageDownloadService, deeplinkingResolver, brandManager, analytics) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val uiModel = items[position]

        // A holder of any other type is skipped, with no binding and no fallback to super.
        if (uiModel is AdviceSectionUiModel) {
            (holder as? AdviceSectionViewHolder)?.bind(uiModel)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is the hash of the item it was created for
        val item = items.firstOrNull { it.classNameHash() == viewType }

        // When no item matches, item is null and creation falls to super.
        return when (item) {
            is AdviceSectionUiModel -> AdviceSectionViewHolder.create(parent)
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }
}
