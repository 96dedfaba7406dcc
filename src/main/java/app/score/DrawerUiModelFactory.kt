package app.score

import ui.row.SpacerRow

/**
 * Skeleton rows for lists that are still loading (with dividers) or idle (without), as factories
 * for List(size, factory).
 */
object DrawerUiModelFactory {

    fun loadingSpacerFactory(): (Int) -> SpacerRow = { SpacerRow() }

    fun idleSpacerFactory(showDivider: Boolean): (Int) -> SpacerRow = { SpacerRow(showDivider = showDivider) }
}
