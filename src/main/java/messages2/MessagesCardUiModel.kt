/*
 * A card model that holds message rows and shows or hides them to match the toggle's checked
 * state.
 */
package messages2

import ui.row.ToggleRow

data class MessagesCardUiModel(val messages: List<MessageUiModel>) : ToggleRow {
    /**
     * It starts false and changes only through onCheckedChanged. Because it is not a constructor
     * property, it is left out of equals and copy.
     */
    var visible: Boolean = false
        private set

    override fun onCheckedChanged(checked: Boolean) {
        visible = checked
    }
}
