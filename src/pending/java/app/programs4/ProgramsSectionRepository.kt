package app.programs4

import app.programs.ProgramCategory
import app.programs.ProgramItem
import domain.DomainModelCollection
import io.reactivex.Single

interface ProgramsSectionRepository {
    /**
     * Already-active free programs default to none; cached results are used unless forceRefresh is
     * set.
     */
    fun getAvailablePrograms(coachCategory: ProgramCategory, alreadyActiveFreePrograms: List<ProgramItem> = emptyList(), forceRefresh: Boolean = false): Single<DomainModelCollection>
}
