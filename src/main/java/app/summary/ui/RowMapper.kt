package app.summary.ui

import domain.DomainModel
import ui.row.UiModel

/**
 * Same contract as SectionMapper: a UI model, or null when the item gives no row.
 */
interface RowMapper {
    fun map(item: DomainModel): UiModel?
}
