/*
 * Adapts the advice repository to the Provider contract by turning the result of getAdvice into an
 * Observable on each invoke.
 */
package app.deeplink

import advice.AdviceRepository
import advice2.AdviceDataDomainModel
import io.reactivex.Observable
import usecase.Provider

class AdviceSectionProvider(
    private val adviceSectionRepository: AdviceRepository
) : Provider<AdviceDataDomainModel> {

    override fun invoke(): Observable<AdviceDataDomainModel> {
        return adviceSectionRepository
            .getAdvice()
            .toObservable()
    }
}
