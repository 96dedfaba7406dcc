/*
 * Declares a repository contract for observing the message list and updating one message's seen or
 * read state.
 */
package messages3

import repository.Repository
import domain.DomainModelCollection
import io.reactivex.Completable
import io.reactivex.Observable

interface MessageStore : Repository {
    fun observeMessages(): Observable<DomainModelCollection>
    fun setMessageSeen(messageId: String, seen: Boolean): Completable
    fun markAsRead(messageId: String): Completable
}
