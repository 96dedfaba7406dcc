/*
 * Turns raw message models into domain messages and keeps the latest message list in a
 * BehaviorSubject for observers. Each message's image comes from the first markdown image in its
 * lead. Signed links are resolved through the catalog service, and other links through the media
 * repository; any failure yields a message without an image. observeMessages fills the subject and
 * records ids already seen. markRead and setMessageSeen then use that state to update the list and
 * to skip repeat requests.
 */
package app.messages

import android.net.Uri
import api2.CatalogService
import app.healthscore3.MediaRepository
import app.markdown.ImageMarkdownParser
import app.message.domain.MessageDomainModel
import app.message.domain.MessagesCollection
import app.messages.mapper.MessageOrderComparator
import app.messages.mapper.toMessageItem
import schedulers.AppSchedulers
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.OptionalValue
import com.ralnoto.tracker.shared.network.models.FormatType
import com.ralnoto.tracker.shared.network.models.MessageModel
import domain.DomainModelCollection
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.Collections

class MessagesRepositoryImpl(
    private val messagesDataSource: MessagesDataSource,
    private val urisDataSource: CatalogService,
    private val mediumDataSource: MediaRepository
) : MessagesRepository {

    /**
     * Holds the current list load so a new observeMessages call or cancel can stop it.
     */
    private var subscription: Disposable? = null
    /**
     * Replays its last emitted collection to each new observer.
     */
    private var subject = BehaviorSubject.create<DomainModelCollection>()

    // <Message.id>
    private val seenIds: MutableSet<String> = Collections.synchronizedSet(hashSetOf<String>())

    /**
     * Emits an empty MessagesCollection if the subject is empty or its first item isn't a
     * MessagesCollection.
     */
    private fun removeMessageFromSubject(messageId: String) {
        val currentCollection = subject.value?.items?.getOrNull(0) as? MessagesCollection

        val messages = currentCollection?.items?.mapNotNull { it as? MessageDomainModel }

        val updatedMessages = messages?.filterNot { it.id == messageId } ?: emptyList()

        subject.onNext(DomainModelCollection(MessagesCollection(updatedMessages)))
    }

    private fun extractImageUrl(messageItem: MessageModel) = ImageMarkdownParser.parseMarkdown(messageItem.lead).imageMarkdowns.firstOrNull()?.link

    /**
     * A failed format lookup is logged and turned into a message with no image, so one bad image
     * never fails a whole list.
     */
    private fun loadMessageImage(imageLink: String, messageItem: MessageModel, format: FormatType): Single<MessageDomainModel> {
        return mediumDataSource.getPreferredFormat(imageLink, format).map { mediumModel ->
            messageItem.toMessageItem(mediumModel.href)
        }.onErrorReturn { error ->
            AppLog.logException(error)
            messageItem.toMessageItem(null)
        }
    }

    private fun loadSignedLinkMessage(link: String, messageItem: MessageModel): Single<MessageDomainModel> {
        val uriHash = Uri.parse(link).lastPathSegment

        return if (uriHash != null) {
            urisDataSource.fetchCatalogUri(uriHash).map { optionalSignedLink ->
                messageItem.toMessageItem(optionalSignedLink.value?.uri?.trim())
            }.onErrorReturn { error ->
                AppLog.logException(error)
                messageItem.toMessageItem(null)
            }
        } else {
            Single.just(messageItem.toMessageItem(null))
        }
    }

    /**
     * Reaching the media or catalog services is deferred to these Singles; messages without a
     * markdown image finish at once.
     */
    private fun buildMessage(messageItem: MessageModel, format: FormatType): Single<MessageDomainModel> {
        val imageLink = extractImageUrl(messageItem)
        val message: Single<MessageDomainModel> = if (imageLink != null) {
            if (imageLink.startsWith("exampleapp://signed_link")) {
                loadSignedLinkMessage(imageLink, messageItem)
            } else {
                loadMessageImage(imageLink, messageItem, format)
            }
        } else {
            Single.just(messageItem.toMessageItem(null))
        }
        return message
    }

    override fun getMessageByCategoryAndCause(category: String, causeId: String): Single<OptionalValue<MessageDomainModel>> {
        // Only the first returned message is built; an empty result becomes an empty
        // OptionalValue.
        return messagesDataSource.getMessagesByCategoryAndCauseIds(category = category, causeIds = listOf(causeId)).flatMap { collection ->
            collection.data.firstOrNull()?.let { buildMessage(it, FormatType.IMAGE_TYPE) }?.flatMap {
                Single.just(OptionalValue(it))
            } ?: run {
                Single.just(OptionalValue<MessageDomainModel>())
            }
        }.subscribeOn(AppSchedulers.io())
    }

    override fun observeMessages(): Observable<DomainModelCollection> {
        // Disposing first keeps a single load writing to the subject.
        subscription?.dispose()

        subscription = messagesDataSource.getAllMessages()
            .toObservable()
            .flatMapIterable { it.data }
            .flatMapSingle { messageItem ->
                if (messageItem.seen) seenIds.add(messageItem.id)
                buildMessage(messageItem, FormatType.THUMBNAIL)
                    .subscribeOn(AppSchedulers.io())
            }.toList()
            .subscribeOn(AppSchedulers.io())
            .subscribe({
                // flatMapSingle finishes builds in any order, so the list is sorted only after
                // toList has gathered them all.
                subject.onNext(DomainModelCollection(MessagesCollection(it.sortedWith(MessageOrderComparator()))))
            }, {
                // Observers get the failure as a collection carrying the throwable.
                subject.onNext(DomainModelCollection(throwable = it))
            })

        // LATEST drops intermediate lists if a consumer lags, keeping only the newest.
        return subject.toFlowable(BackpressureStrategy.LATEST).toObservable()
    }

    override fun markRead(messageId: String): Completable {
        // The local removal happens at call time, before the returned Completable is subscribed.
        removeMessageFromSubject(messageId)
        return messagesDataSource.markRead(messageId)
    }

    /**
     * Unlike observeMessages, this neither updates the subject nor records seen ids.
     */
    override fun getMessagesByCategoryAndCauseIds(category: String, causeIds: List<String>?, seen: Boolean?): Single<MessagesCollection> {
        return messagesDataSource.getMessagesByCategoryAndCauseIds(category = category, causeIds = causeIds, seen = seen)
            .flattenAsObservable { collection -> collection.data }
            .flatMapSingle { messageItem -> buildMessage(messageItem, FormatType.IMAGE_TYPE) }
            .toList()
            .map { messages ->
                val data = when {
                    messages.isNotEmpty() -> messages.sortedWith(MessageOrderComparator())
                    else -> emptyList()
                }
                MessagesCollection(data)
            }
            .subscribeOn(AppSchedulers.io())
    }

    override fun cancel() {
        subscription?.dispose()
    }

    override fun setMessageSeen(messageId: String, seen: Boolean): Completable {
        return when {
            // The cache only grows through observeMessages or a confirmed call below, so an id
            // absent from it always triggers a request.
            seenIds.contains(messageId) -> {
                // already marked as seen, no request needed
                Completable.complete()
            }
            else -> {
                messagesDataSource
                    .setMessageSeen(messageId)
                    .map {
                        // An id is cached only when the caller asked for seen and the server's
                        // answer confirms it.
                        if (seen && it.seen) {
                            seenIds.add(it.id)
                        }
                    }
                    .ignoreElement()
            }
        }
    }

}
