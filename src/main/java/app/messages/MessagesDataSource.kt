/*
 * Declares the message operations as RxJava types. Queries return a Single of a message
 * collection, and delete and mark-read return a Completable with no result.
 */
package app.messages

import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.MessageModel
import io.reactivex.Completable
import io.reactivex.Single

interface MessagesDataSource {

    fun getAllMessages(): Single<CollectionModel<MessageModel>>

    fun getUnreadMessages(): Single<CollectionModel<MessageModel>>

    fun setMessageSeen(messageId: String): Single<MessageModel>

    fun deleteMessage(messageId: String): Completable

    fun getMessages(): Single<CollectionModel<MessageModel>>

    fun markRead(messageId: String): Completable

    /**
     * causeIds and seen default to null, so callers may leave either filter out; the repository
     * passes one id or a whole list here.
     */
    fun getMessagesByCategoryAndCauseIds(category: String, causeIds: List<String>? = null, seen: Boolean? = null): Single<CollectionModel<MessageModel>>
}
