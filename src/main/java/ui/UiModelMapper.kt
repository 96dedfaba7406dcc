/*
 * Contract for turning a domain model collection into a list of UI rows.
 */
package ui

import domain.DomainModelCollection
import ui.row.UiModel

interface UiModelMapper {
    fun map(domainModelCollection: DomainModelCollection): List<UiModel>
}
