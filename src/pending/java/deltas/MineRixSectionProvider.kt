package deltas

import usecase.Provider
import domain.DomainModel
import io.reactivex.Observable
import repository.HsSummaryRepository

class MineRixSectionProvider(
    private val mineRixSectionRepository: HsSummaryRepository
) : Provider<DomainModel> {
    /**
     * Each call re-subscribes to the repository source, so every subscriber triggers its own
     * fetch.
     */
    override fun invoke(): Observable<DomainModel> = mineRixSectionRepository.getMineRixSection()
        .toObservable()
}
