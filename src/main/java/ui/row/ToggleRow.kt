/*
 * Row contract whose implementers receive the new checked state when it changes.
 */
package ui.row

interface ToggleRow : UiModel {
    fun onCheckedChanged(checked: Boolean)
}
