package advice2

import advice.AdviceRepository
import api.BaseProgramService
import domain.DomainModelCollection
import io.reactivex.Observable

/**
 * The advice section of a page: its intro title and the advice link, or nothing when no advice
 * address is available.
 */
class AdviceSectionSource(private val adviceRepository: AdviceRepository) : BaseProgramService {

    override fun invoke(): Observable<DomainModelCollection> =
        adviceRepository.getAdvice()
            .map { advice ->
                if (advice.uri.isNullOrEmpty()) DomainModelCollection()
                else DomainModelCollection(listOf(AdviceIntroItem, advice))
            }
            .toObservable()
}
