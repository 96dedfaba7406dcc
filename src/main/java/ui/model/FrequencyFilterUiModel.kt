/*
 * Pairs the active frequency with the full list of frequencies.
 */
package ui.model

import ui.row.UiModel

data class FrequencyFilterUiModel(
    val activeFrequency: FrequencyUiModel,
    val frequencies: List<FrequencyUiModel>
) : UiModel
