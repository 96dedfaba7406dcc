/*
 * Turns overview domain models into list rows, handling two advice types itself and passing the
 * rest to ItemMapper.
 */
package app.overview.list

import advice2.AdviceDataDomainModel
import advice2.AdviceIntroItem
import android.content.Context
import app.advice.ui.AdviceSectionUiModel
import app.feed2.ItemMapper
import com.zaldatix.mobile.mywellbeing.R
import domain.DomainModel
import ui.row.TitleRow
import ui.row.UiModel

class OverviewItemMapper(appContext: Context) : ItemMapper(appContext) {

    override fun map(domainModel: DomainModel): UiModel? {
        // A null advice uri becomes an empty string, so the section is still created instead of
        // being skipped.
        return when (domainModel) {
            is AdviceDataDomainModel -> AdviceSectionUiModel(domainModel.uri.orEmpty())
            is AdviceIntroItem ->
                TitleRow(appContext.getString(R.string.me_overview_advice_section_title))
            else -> super.map(domainModel)
        }
    }
}
