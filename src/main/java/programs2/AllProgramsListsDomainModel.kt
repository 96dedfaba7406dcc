/*
 * Pairs the upcoming and past program lists in one domain model.
 */
package programs2

import domain.DomainModel

data class AllProgramsListsDomainModel(
    val upcomingPrograms: ProgramsListDomainModel,
    val pastPrograms: ProgramsListDomainModel
) : DomainModel
