/*
 * Holds one nullable integer value as the domain model that CalsaNiaRepository emits.
 */
package calsania

import domain.DomainModel

data class CalsaNiaDomainModel(
    val value: Int?
) : DomainModel
