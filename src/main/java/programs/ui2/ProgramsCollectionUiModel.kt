/*
 * Toggle row of program rows; checking or unchecking only stores the state in a private loading
 * flag.
 */
package programs.ui2

import ui.row.ToggleRow

data class ProgramsCollectionUiModel(
    val programs: List<ProgramUiModel>
) : ToggleRow {
    private var loading = false

    override fun onCheckedChanged(isChecked: Boolean) {
        loading = isChecked
    }
}
