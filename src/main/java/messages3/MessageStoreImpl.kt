/*
 * Keeps the latest message list in a replaying subject and updates it on load, read and seen
 * calls. observeMessages merges up to two of today's completed messages with the regular list,
 * empties it when the health score is locked, and adds catalog texts and an icon link to each
 * message. It then sorts by importance and publishes one list or an error. Two concurrent id sets
 * remember hidden and seen messages across reloads.
 */
package messages3

import app.healthscore3.MediaRepository
import app.messages.MessagesDataSource
import mapper.toCompletableMessage
import api2.CatalogService
import api2.ScoreService
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.legacy.utils.OptionalValue
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.FormatModel
import com.ralnoto.tracker.shared.network.models.FormatType
import com.ralnoto.tracker.shared.network.models.MediumType
import com.ralnoto.tracker.shared.network.models.MessageModel
import domain.DomainModelCollection
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap
import talrolix.TalroLixDomainModel
import talrolix.TalroLixMessageDomainModel

class MessageStoreImpl(
    private var healthScoreEmitterDataSource: ScoreService,
    private val messagesDataSource: MessagesDataSource,
    private val urisDataSource: CatalogService,
    private val mediumDataSource: MediaRepository,
) : MessageStore {
    /**
     * Replays the latest list to new observers; errors are sent as values, so it never terminates.
     */
    private val messageSubject: BehaviorSubject<DomainModelCollection> = BehaviorSubject.create()
    /**
     * Ids known to be seen, filled from loads and from setMessageSeen; a hit skips the data source
     * call.
     */
    private val seenMessageIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /**
     * Ids hidden by markAsRead; never cleared, so they stay out of every later list.
     */
    private val hiddenMessageIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /**
     * The running load, disposed when a new one starts so the old result is not published.
     */
    private var disposable: Disposable? = null

    companion object
    /**
     * A missing href or any failure yields an empty string, so a bad icon never fails the message
     * build.
     */
    private fun loadIconHref(iconUri: String): Single<String> {
        return mediumDataSource
            .getPreferredFormat(
                iconUri,
                FormatType.IMAGE_TYPE,
                MediumType.ASSET_ICON_TYPE
            )
            .map(HrefMapper)
            .onErrorReturnItem("")
    }

    private object HrefMapper : (FormatModel) -> String {
        override fun invoke(format: FormatModel): String {
            return format.href ?: ""
        }
    }

    override fun markAsRead(messageId: String): Completable {
        // Looked up before hiding, since hiding republishes the list without this message.
        val message = findMessageById(messageId)
        hideMessage(messageId)

        // Only completed messages with success true are deleted; all others, including unknown
        // ids, are marked read. The list has already changed before this Completable is
        // subscribed.
        return if (message != null && message.completed && message.success == true) {
            messagesDataSource.deleteMessage(messageId)
        } else {
            messagesDataSource.markRead(messageId)
        }
    }
    private fun findMessageById(messageId: String): TalroLixMessageDomainModel? {
        // Only the first item is searched, and only when it is a TalroLixDomainModel.
        val messagesModel = messageSubject.value?.items?.getOrNull(0) as? TalroLixDomainModel
        return messagesModel?.items?.firstOrNull { it.id == messageId }
    }
    private fun hideMessage(messageId: String) {
        hiddenMessageIds.add(messageId)
        
        val messagesModel = messageSubject.value?.items?.getOrNull(0) as? TalroLixDomainModel
        
        // A missing or differently typed first item republishes an empty message list, clearing the
        // shown list.
        val filteredItems = messagesModel?.items?.toList()
            ?.filterNot { hiddenMessageIds.contains(it.id) }
            ?: emptyList()
        val newMessagesModel = TalroLixDomainModel(filteredItems)
        messageSubject.onNext(DomainModelCollection(newMessagesModel))
    }

    override fun setMessageSeen(messageId: String, seen: Boolean): Completable {
        // The data source is called whatever seen is; the id is cached only when seen is true and
        // the returned message is seen.
        return if (!seenMessageIds.contains(messageId)) {
            messagesDataSource
                .setMessageSeen(messageId)
                .map { message ->
                    if (seen && message.seen) {
                        seenMessageIds.add(message.id)
                    }
                }
                .toCompletable()
        } else {
            Completable.complete()
        }
    }

    override fun observeMessages(): Observable<DomainModelCollection> {
        // Each call restarts the load and returns the same subject, so an observer gets the
        // previous list first. toList emits only after every message is built, and all of this
        // runs on the io scheduler.
        disposable?.dispose()
        
        // Build complete message list on background thread, then emit once
        disposable =
            messagesDataSource
                .getUnreadMessages()
                .toObservable()
                .zipWith(messagesDataSource.getMessages().toObservable(), CollectionMerger)
                .zipWith(healthScoreEmitterDataSource.isHealthScoreLocked(), HiddenMessagesFilter)
                .flatMapIterable(CollectionDataExtractor)
                .flatMapSingle { message ->
                    // Track seen state
                    if (message.seen) {
                        // flatMapSingle emits items in completion order, so the final order comes
                        // only from the sort.
                        seenMessageIds.add(message.id)
                    }
                    
                    // Build item with catalog title and lead
                    buildMessageItem(message)
                }
                .toList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(
                    { allMessages ->
                        // Sort once, emit once
                        val sorted = allMessages.sortedWith { second, first ->
                            compareValues(first.importance, second.importance)
                        }
                        // The comparator swaps its arguments, giving descending importance: 1, 3,
                        // 2 becomes 3, 2, 1. Hidden ids are filtered again because the fetched
                        // data still holds them.
                        val filteredMessages = sorted.filterNot { hiddenMessageIds.contains(it.id) }
                        val messagesModel = TalroLixDomainModel(filteredMessages)
                        messageSubject.onNext(DomainModelCollection(messagesModel))
                    },
                    { error ->
                        messageSubject.onNext(DomainModelCollection(throwable = error))
                    }
                )

        return messageSubject.toFlowable(BackpressureStrategy.LATEST).toObservable()
    }
    
    /**
     * Removes one slash only: "//x" becomes "/x".
     */
    private fun stripLeadingSlash(iconUri: String): String =
        if (iconUri.startsWith('/')) iconUri.substring(1) else iconUri
    
    private fun buildMessageItem(message: MessageModel): Single<TalroLixMessageDomainModel> {
        // A message "welcome" gives the keys "messages_welcome_title" and "messages_welcome_lead";
        // a failed lookup becomes an empty OptionalValue.
        val title = "messages_${message.message}_title"
        val lead = "messages_${message.message}_lead"
        val titleSource = urisDataSource.fetchCatalogString(title).onErrorReturn { OptionalValue() }
        val leadSource = urisDataSource.fetchCatalogString(lead).onErrorReturn { OptionalValue() }
        // A null icon becomes an empty uri.
        val iconHref = loadIconHref(stripLeadingSlash(message.icon ?: ""))
        return Single.zip(titleSource, leadSource, iconHref) { t, l, icon ->
            val completableMessage = toCompletableMessage(message, icon)
            var finalTitle = t.value?.value
            var finalLead = l.value?.value
            // Replaced as a pair: if either catalog string is null or empty, both come from the
            // message.
            if (finalTitle.isNullOrEmpty() || finalLead.isNullOrEmpty()) {
                finalTitle = message.title
                finalLead = message.lead
            }
            completableMessage.title = finalTitle
            completableMessage.lead = finalLead
            completableMessage
        }
    }
    
    private object CollectionMerger : (CollectionModel<MessageModel>, CollectionModel<MessageModel>) -> CollectionModel<MessageModel> {
        override fun invoke(completedMessages: CollectionModel<MessageModel>, messages: CollectionModel<MessageModel>): CollectionModel<MessageModel> {
            // Keeps at most two first-source messages completed on the device's current day,
            // newest modification first, and places them before the whole second list. Ids are not
            // matched, so a message in both lists appears twice.
            val todaysMessages =
                completedMessages
                    .data
                    .asIterable()
                    .filter { it.completionTime != null && android.text.format.DateUtils.isToday(DateUtils2.parseUtcOrNow(it.completionTime).time) }
                    .sortedWith(ModificationTimeComparator)
                    .take(2)
            
            val mergedCollection = arrayListOf<MessageModel>()
            mergedCollection.addAll(todaysMessages)
            mergedCollection.addAll(messages.data.asIterable())
            return CollectionModel(mergedCollection.toTypedArray())
        }
        
        private object ModificationTimeComparator : (MessageModel, MessageModel) -> Int {
            /**
             * The second is compared to the first, so 11:00 sorts before 10:00.
             */
            override fun invoke(messageFirst: MessageModel, messageSecond: MessageModel): Int =
                DateUtils2
                    .parseCalendarIso(messageSecond.modificationTime)
                    .compareTo(
                        DateUtils2.parseCalendarIso(messageFirst.modificationTime)
                    )
        }
    }
    
    /**
     * A locked health score publishes an empty list rather than an error.
     */
    private object HiddenMessagesFilter : (CollectionModel<MessageModel>, Boolean) -> CollectionModel<MessageModel> {
        override fun invoke(messages: CollectionModel<MessageModel>, isHealthScoreLocked: Boolean): CollectionModel<MessageModel> =
            if (isHealthScoreLocked) CollectionModel.empty() else messages
    }
    
    /**
     * Flattens the array so each message is built on its own.
     */
    private object CollectionDataExtractor : (CollectionModel<MessageModel>) -> Iterable<MessageModel> {
        override fun invoke(collection: CollectionModel<MessageModel>): Iterable<MessageModel> =
            collection.data.asIterable()
    }
}
