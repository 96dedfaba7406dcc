/*
 * Converts a collection of domain models into navigation list rows. String resource items become
 * headers and action items become titles. Any other model is logged and dropped, so the result can
 * be shorter than the input.
 */
package ui

import app.support.ActionItem
import app.support.StringResItem
import com.ralnoto.tracker.legacy.utils.AppLog
import domain.DomainModel
import domain.DomainModelCollection
import ui.row.UiModel

open class DomainToUiMapper : UiModelMapper {
    override fun map(domainModelCollection: DomainModelCollection): List<UiModel> {
        return domainModelCollection.items.mapNotNull { mapDomainModel(it) }
    }

    protected fun mapDomainModel(domainModel: DomainModel): UiModel? {
        return when (domainModel) {
            is StringResItem -> AboutNavHeaderUiModel(stringRes = domainModel.titleRes)
            is ActionItem -> domainModel.toTitleModel()
            else -> {
                AppLog.logInfo("Invalid domain model: $domainModel")
                null
            }
        }
    }

    /**
     * A non-null subtitle becomes the static item type and the URL is left out; only an item
     * without a subtitle keeps its URL as the URI.
     */
    private fun ActionItem.toTitleModel(): AboutNavTitleUiModel {
        return subtitle?.let { AboutNavTitleUiModel(stringRes = titleRes, text = label, staticItemType = it) }
            ?: AboutNavTitleUiModel(stringRes = titleRes, text = label, uri = url)
    }
}
