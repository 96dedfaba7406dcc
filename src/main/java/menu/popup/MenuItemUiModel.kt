/*
 * One popup menu row: an optional title and the callback run on click.
 */
package menu.popup

data class MenuItemUiModel(val title: String?, val onMenuItemClick: () -> Unit)
