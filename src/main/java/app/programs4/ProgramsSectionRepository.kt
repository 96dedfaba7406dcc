/*
 * Contract for loading the available programs of a ProgramType, by default with no already active
 * free programs and without forcing a refresh.
 */
package app.programs4

import app.programs9.ProgramArea
import app.programs9.ProgramType
import domain.DomainModelCollection
import io.reactivex.Single

interface ProgramsSectionRepository {
    fun getAvailablePrograms(coachCategory: ProgramType, alreadyActiveFreePrograms: List<ProgramArea> = emptyList(), forceRefresh: Boolean = false): Single<DomainModelCollection>
}
