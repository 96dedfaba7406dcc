/*
 * Pairs a body values category with the list of value types to add.
 */
package app.domain

import domain.BodyValueType
import domain.BodyValuesCategory
import domain.DomainModel

data class BodyTitleDomainModel(
    val contentType: BodyValuesCategory,
    val itemsToAdd: List<BodyValueType>,
) : DomainModel
