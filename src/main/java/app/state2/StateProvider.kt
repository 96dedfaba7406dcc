package app.state2

import repository.Repository
import domain.DomainModelCollection
import io.reactivex.Single

/**
 * This is the contract for providing the app's state to the interested classes.
 */
interface StateProvider: Repository {
    /**
     * Emits one snapshot of the collection and completes; later changes are not pushed.
     */
    fun observeState(): Single<DomainModelCollection>
}
