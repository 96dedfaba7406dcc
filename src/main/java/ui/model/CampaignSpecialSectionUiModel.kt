/*
 * Groups a list of special campaign models into one section row.
 */
package ui.model

import ui.row.UiModel

data class CampaignSpecialSectionUiModel(
    val campaignSpecialUiModels: List<CampaignSpecialUiModel>
) : UiModel
