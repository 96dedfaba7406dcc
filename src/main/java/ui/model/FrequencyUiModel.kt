/*
 * Frequency entry with a nullable key and mutable text, both printed by toString.
 */
package ui.model

import ui.row.UiModel

data class FrequencyUiModel(
    val key: String?,
    var text: String?
) : UiModel {

    override fun toString(): String = "FrequencyUiModel {key = $key, text = $text}"
}
