package app.domain

import domain.DomainModel

/**
 * Pairs one content type with the list of items to add for it.
 */
data class BodyTitleDomainModel(
    val contentType: ContentType,
    val itemsToAdd: List<ItemToAdd>,
) : DomainModel
