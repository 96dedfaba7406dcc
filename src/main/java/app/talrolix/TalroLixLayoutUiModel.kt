/*
 * Wraps the message rows in a mutable list, because the view holder removes closed messages from
 * it in place.
 */
package app.talrolix

import ui.row.UiModel

data class TalroLixLayoutUiModel(
    val messageUiModels: MutableList<TalroLixMessageUiModel>
) : UiModel
