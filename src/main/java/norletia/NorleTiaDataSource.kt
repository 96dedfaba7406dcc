package norletia

import domain.DomainModelCollection
import io.reactivex.Completable
import io.reactivex.Single

interface NorleTiaDataSource {

    /**
     * Each call completes once the action on the given program finishes, or emits its error.
     */
    fun removeProgram(programId: String): Completable

    fun joinProgram(programId: String): Completable

    fun leaveProgram(programId: String): Completable

    /**
     * Emits the subscriptions as one collection.
     */
    fun getSubscriptions(): Single<DomainModelCollection>
}
