/*
 * Immutable row model that holds a list of video program pages.
 */
package garnoto.ui

import ui.row.UiModel

data class GarnoToUiModel(
    val garnoTo: List<VideoProgramUiModel>
) : UiModel
