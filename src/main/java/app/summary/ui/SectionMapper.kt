package app.summary.ui

import domain.DomainModel
import ui.row.UiModel

/**
 * Maps a domain item to a UI model; unlike ItemMapper, the result can never be null.
 */
interface SectionMapper {
    fun map(item: DomainModel): UiModel
}
