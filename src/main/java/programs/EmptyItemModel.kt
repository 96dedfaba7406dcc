/*
 * A marker UI model for an empty row that carries no data.
 */
package programs

import ui.row.UiModel

class EmptyItemModel : UiModel
