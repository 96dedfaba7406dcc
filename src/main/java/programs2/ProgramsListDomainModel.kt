/*
 * A program collection plus a flag telling whether more programs exist.
 */
package programs2

import domain.DomainModel
import domain.DomainModelCollection

data class ProgramsListDomainModel(
    val programs: DomainModelCollection,
    val hasMore: Boolean
) : DomainModel
