/*
 * Adapts GarbeVexRepository's Single fetch into the Observable that BaseProgramService requires,
 * so each subscriber gets one collection and then completion, or an error.
 */
package garbevex

import api.BaseProgramService
import domain.DomainModelCollection
import io.reactivex.Observable

class GarbeVexUseCase(
    private val garbeVexRepository: GarbeVexRepository
) : BaseProgramService {

    override fun invoke(): Observable<DomainModelCollection> {
        return garbeVexRepository.fetchGarbeVex().toObservable()
    }
}
