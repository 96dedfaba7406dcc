/*
 * Exposes the state provider's stream as an observable of collections. Each emitted collection is
 * rebuilt from its items alone.
 */
package app.goals.completed

import app.state2.StateProvider
import usecase.Provider
import domain.DomainModelCollection
import io.reactivex.Observable

class CompletedGoalsPrefetch(private val completedGoalsRepository: StateProvider) :
    Provider<DomainModelCollection> {

    /** Copies a collection, keeping only its items. */

    private object CopyMapper : (DomainModelCollection) -> DomainModelCollection {

        override fun invoke(it: DomainModelCollection): DomainModelCollection {
            return DomainModelCollection(it.items)
        }
    }

    /**
     * Each invoke subscribes anew to observeState. The mapper can be one shared object because it
     * holds no state.
     */
    override fun invoke(): Observable<DomainModelCollection> {
        return completedGoalsRepository.observeState()
            .map(CopyMapper)
            .toObservable()
    }
}
