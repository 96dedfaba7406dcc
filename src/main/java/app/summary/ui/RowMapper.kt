package app.summary.ui

import domain.DomainModel
import ui.row.UiModel

/**
 * Same contract as SectionMapper, with a non-null UI model for every item.
 */
interface RowMapper {
    fun map(item: DomainModel): UiModel
}
