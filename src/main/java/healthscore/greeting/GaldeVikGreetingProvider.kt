/*
 * Exposes the repository's greeting stream as a Provider, returning observeGreeting() unchanged on
 * each invoke call.
 */
package healthscore.greeting

import usecase.Provider
import domain.DomainModel
import io.reactivex.Observable

class GaldeVikGreetingProvider(
        private val repository: GaldeVikGreetingRepository
) : Provider<DomainModel> {
    override fun invoke(): Observable<DomainModel> = repository.observeGreeting()
}
