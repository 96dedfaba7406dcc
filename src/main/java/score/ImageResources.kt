package score

import ui.row.SpacerRow
import ui.row.UiModel

/**
 * Placeholder rows that stand in for list content until it loads.
 */
object ImageResources {
    fun spacerFactory(): (Int) -> UiModel = { SpacerRow() }
}
