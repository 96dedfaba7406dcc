/*
 * Turns agreement domain models into AgreementUiModel rows for the agreement list, building each
 * row's display title and mapping its choice across by enum constant name.
 */
package app.lorbelio

import android.content.Context
import app.agreements.AgreementDomainModel
import app.ids.ResourceIdsTwo
import ui.row.UiModel

open class AgreementUiMapper(private val appContext: Context) {

    /**
     * Example: title "Terms", version "2" and optional gives "Terms / 2 " followed by the optional
     * label string.
     */
    private fun buildTitle(item : AgreementDomainModel) : String {
        var title = item.title

        if (item.version.isNotEmpty()) {
            title += " / " + item.version
        }

        if (item.isOptional) {
            title += " " + appContext.getString(ResourceIdsTwo.optionalLabel)
        }

        return title
    }

    open fun toUiModels(agreements: List<AgreementDomainModel>) : List<UiModel> =
            agreements.map {
                AgreementUiModel(
                        it.id,
                        buildTitle(it),
                        it.isOptional,
                        it.url,
                        AgreementUiModel.AgreementChoice.valueOf(it.choice.name)
                )
            }

}
