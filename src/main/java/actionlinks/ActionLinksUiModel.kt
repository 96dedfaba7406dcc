package actionlinks

import ui.row.UiModel

/**
 * The home page's action links section: the links it offers, in display order.
 */
data class ActionLinksUiModel(val actionLinks: List<String>) : UiModel
