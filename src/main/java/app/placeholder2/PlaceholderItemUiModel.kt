/*
 * An empty UiModel that carries no data, so its type alone marks the row.
 */
package app.placeholder2

import ui.row.UiModel

class PlaceholderItemUiModel : UiModel
