/*
 * Marks notifications as seen on the server, one update request per id, then posts the result on
 * EventBus and starts a CoachCounterTask. The ids are the constructor's messageId plus, when
 * isOnlineEnabled is set, every notification fetched from ApiService. When it is not set, an empty
 * NotificationsResult stands in for the fetch. messageIds keeps its ids between runs until a batch
 * succeeds or fails. The follow-up subscriptions are held in disposables until dispose is called.
 */
package app.sync2

import com.ralnoto.tracker.legacy.model.beans.NotificationDatum
import com.ralnoto.tracker.legacy.model.beans.NotificationsResult
import com.ralnoto.tracker.legacy.model.events.MessageMarkEvent
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

open class MessageMarkSync(
    messageId: String? = null,
    private val targetName: String? = null
) : SyncTask<Long> {

    private val disposables = CompositeDisposable()

    /**
     * The set drops duplicates, so a fetched id equal to the constructor id is sent once, and its
     * insertion order puts the constructor id first.
     */
    private val messageIds = mutableSetOf<String>().apply {
        if (messageId != null) add(messageId)
    }

    private var pendingSync: Boolean = false

    companion object {
        /**
         * The flag is shared by every instance; JvmStatic exposes it to Java as a static getter
         * and setter.
         */
        @JvmStatic
        var isOnlineEnabled: Boolean = false
    }

    private fun syncMarkMessages(): Observable<Long> =
        (if (isOnlineEnabled)
            ApiService.getInstance().getNotifications()
        else
            Observable.just(NotificationsResult()))
            .map { result ->
                val ids = result.data?.let { data ->
                    data.reverse()
                    // reverse() changes the result's own list in place. Example: data [a, b, c]
                    // with constructor id x gives messageIds x, c, b, a.
                    data.map { it.id }
                } ?: emptyList()

                messageIds.addAll(ids)

                // The shared set itself is passed on, not a copy.
                messageIds
            }
            .flatMap {
                when {
                    // With no ids no request is sent and no event is posted; 0 is emitted.
                    it.isEmpty() -> {

                        AppLog.logVerbose("messageIds empty - nothing to sync")

                        Observable.just(0L)
                    }

                    else -> {
                        val data = NotificationDatum.Builder()
                            .seen(true)
                            .build()

                        // A targetName that matches no enum constant makes valueOf throw; the
                        // error is logged and NONE is used, as it is for a null name.
                        val target =
                            try {
                                MessageMarkEvent.Target.valueOf(
                                    targetName ?: MessageMarkEvent.Target.NONE.name
                                )
                            } catch (ignore: Throwable) {
                                AppLog.logException(ignore)

                                MessageMarkEvent.Target.NONE
                            }

                        // The updates run one after another. Because errors are delayed, a failed
                        // update does not stop the rest, and the error reaches the subscriber only
                        // after the last one. count totals the items emitted by all the update
                        // calls.
                        Observable
                            .fromIterable(messageIds)
                            .concatMapDelayError { ApiService.getInstance().updateNotification(data, it) }
                            .count()
                            .toObservable()
                            .doOnEach {
                                // doOnEach also sees onComplete; this check runs the cleanup once,
                                // either on count's single value or on the error.
                                if (it.isOnNext || it.isOnError) {
                                    messageIds.clear()

                                    if (isOnlineEnabled) pendingSync = false

                                    // The event's flag is true when the batch succeeded and false
                                    // when it failed.
                                    EventBus.getDefault().post(MessageMarkEvent(target, it.isOnNext))

                                    // The subscription is kept so that dispose can cancel it; its
                                    // errors are only logged.
                                    disposables.add(
                                        CoachCounterTask().toObservable()
                                            .subscribe(
                                                {},
                                                { AppLog.logException(it) })
                                    )
                                }
                            }
                    }
                }
            }


    /**
     * entry point for sync
     */
    override fun toObservable(): Observable<Long> = syncMarkMessages()

    fun dispose() {
        disposables.dispose()
    }
}
