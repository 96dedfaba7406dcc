package app.score

import domain.DomainModel
import ui.row.UiModel

/**
 * This interface is used to map domain models to UiModels.
 */
interface AdviceItemMapper {
    /**
     * Maps a domain model to a UiModel
     * or returns null if the advice item should not be shown.
     */
    fun map(domainModel: DomainModel): UiModel?
}
