/*
 * Declares the message operations the app uses, in domain types. Lookups return Singles, status
 * changes return Completables, and observeMessages gives a stream that keeps emitting as the
 * message list changes.
 */
package app.messages

import app.message.domain.MessageDomainModel
import app.message.domain.MessagesCollection
import repository.Repository
import com.ralnoto.tracker.legacy.utils.OptionalValue
import domain.DomainModelCollection
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface MessagesRepository : Repository {

    /**
     * Yields an empty OptionalValue when no message matches, so callers never get an error for a
     * missing message.
     */
    fun getMessageByCategoryAndCause(category: String, causeId: String): Single<OptionalValue<MessageDomainModel>>

    fun observeMessages(): Observable<DomainModelCollection>

    fun markRead(messageId: String): Completable

    fun getMessagesByCategoryAndCauseIds(category: String, causeIds: List<String>? = null, read: Boolean? = null): Single<MessagesCollection>

    /**
     * The seen flag decides whether a confirmed id is cached locally.
     */
    fun setMessageSeen(messageId: String, seen: Boolean): Completable

}
