/*
 * Use case that splits a ProgramType and ProgramArea list pair and asks the repository for
 * available programs, leaving forceRefresh at its default false.
 */
package app.programs4

import app.programs9.ProgramArea
import app.programs9.ProgramType
import domain.DomainModelCollection
import io.reactivex.Single

class ProgramsSectionUseCase(private val programsSectionRepository: ProgramsSectionRepository) {
    fun execute(params: Pair<ProgramType, List<ProgramArea>>): Single<DomainModelCollection> {
        val (coachCategory, programs) = params
        return programsSectionRepository.getAvailablePrograms(coachCategory, programs)
                .doOnDispose { }
    }
}
