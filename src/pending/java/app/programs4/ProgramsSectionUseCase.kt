package app.programs4

import app.programs.ProgramCategory
import app.programs.ProgramItem
import domain.DomainModelCollection
import io.reactivex.Single

class ProgramsSectionUseCase(private val programsSectionRepository: ProgramsSectionRepository) {
    /**
     * The pair holds the category first, then the already-active programs; refresh is never forced
     * here.
     */
    fun execute(params: Pair<ProgramCategory, List<ProgramItem>>): Single<DomainModelCollection> {
        val (coachCategory, programs) = params
        return programsSectionRepository.getAvailablePrograms(coachCategory, programs)
                .doOnDispose { }
    }
}
