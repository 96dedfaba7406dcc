package app.summary.ui

import domain.DomainModel
import ui.row.UiModel

/**
 * Maps a domain item to a UI model, or to null when the item gives no row.
 */
interface SectionMapper {
    fun map(item: DomainModel): UiModel?
}
