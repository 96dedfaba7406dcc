package norletia

import domain.DomainModelCollection
import io.reactivex.Completable
import io.reactivex.Single

interface NorleTiaDataSource {

    /**
     * Each call completes once the action on the given user finishes, or emits its error.
     */
    fun unblockUser(userId: String): Completable

    fun blockUser(userId: String): Completable

    fun unfriendUser(userId: String): Completable

    /**
     * Emits the blocked users as one collection.
     */
    fun getBlockedUsers(): Single<DomainModelCollection>
}
