/*
 * Each invoke asks the aliased repository to load summaries and exposes that result as an
 * Observable of domain models.
 */
package deltas

import usecase.Provider
import domain.DomainModel
import io.reactivex.Observable
import hsdata.MineRixRepository as HsSummaryRepository

class MineRixSectionProvider(
    private val mineRixSectionRepository: HsSummaryRepository
) : Provider<DomainModel> {
    override fun invoke(): Observable<DomainModel> = mineRixSectionRepository.loadSummaries().toObservable()
}
