/*
 * Turns a DashboardDomainModel into a DashboardUiModel and returns null for any other DomainModel.
 * Only DeltaModel entries become rows, each built by createModeButton; the title is fixed and
 * refreshing starts off.
 */
package app.dashboard5

import android.content.Context
import app.ids.ResourceIdsTwo
import app.model.DashboardDomainModel
import app.model.DeltaModel
import app.score.AdviceItemMapper
import domain.DomainModel
import ui.row.UiModel

class DashboardMapper(private val context: Context) : AdviceItemMapper {
    override fun map(domainModel: DomainModel): UiModel? {
        return if (domainModel is DashboardDomainModel) {
            toUiModel(domainModel)
        } else null
    }

    private fun toUiModel(dashboardDomainModel: DashboardDomainModel): DashboardUiModel {
        val items = ArrayList<UiModel>()

        for (domainModel in dashboardDomainModel.items) {
            // Any other entry type is skipped, so the row count can be lower than the domain item
            // count.
            if (domainModel is DeltaModel) {
                val item = domainModel.createModeButton(
                    context, false, false, false, false,
                    null
                )
                items.add(item)
            }
        }

        return DashboardUiModel(items, ResourceIdsTwo.dashboardTitle, isRefreshing = false)
    }
}
