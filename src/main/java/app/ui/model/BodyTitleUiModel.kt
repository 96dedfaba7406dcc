/*
 * Holds the data for a body section title row: its text and its popup menu items.
 */
package app.ui.model

import menu.popup.MenuItemUiModel
import ui.row.UiModel

data class BodyTitleUiModel(
    val title: String,
    val menuItems: List<MenuItemUiModel>
) : UiModel
