/*
 * Combines the new-message count and the social count into the social drawer counter, posts that
 * counter on the EventBus, broadcasts the message count locally and emits the sum. On error the
 * counter is cleared and posted before the error continues downstream.
 */
package app.sync2

import android.content.Intent
import androidx.core.util.Pair
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.ListenableWorker
import app.challenge.SocialRepository
import app.resources.MainApplication
import com.ralnoto.tracker.legacy.model.beans.Count
import com.ralnoto.tracker.legacy.model.drawercountersmodel.DrawerCounters
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.Observable
import de.greenrobot.event.EventBus

/**
 * task to sync social counts
 */
class SocialCounterTask : SyncTask<Int?> {

    private fun createSocialCounter(): Observable<Int?> {
        val counter = DrawerCounters.SOCIAL_ITEM_COUNTER
        // zip pairs emissions by order, and a missing new-message count becomes 0. Example: 3 new
        // messages and 5 social items set the counter to 8 and broadcast "3".
        return Observable.zip(
                loadNewMessagesCount(),
                loadSocialCount()) { newMessagesCount, socialCount ->
            Pair<Int?, Int?>(newMessagesCount.count ?: 0, socialCount)
        }.map {  pair: Pair<Int?, Int?> ->
            val newMessagesCount = pair.first ?: 0
            val socialCount = pair.second ?: 0

            val count = socialCount + newMessagesCount
            counter.drawerCounterValue = count

            EventBus.getDefault().post(counter)

            // Only the new-message part goes into the broadcast extra, as a string.
            val countMessage = newMessagesCount.toString()
            val extra = Intent("SOCIAL_COUNT_UPDATE")
            extra.putExtra("SOCIAL_COUNT_UPDATE", countMessage)
            LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(extra)

            counter.drawerCounterValue
        }.doOnError { input ->
            AppLog.logException(input)
            // doOnError does not swallow the error. loadSocialCount already turns its own errors
            // into 0, so this runs for failures of the message count or of the mapping.
            counter.drawerCounterValue = null //Show no count if any error

            EventBus.getDefault().post(counter)

            ListenableWorker.Result.failure()
        }
    }

    private fun loadNewMessagesCount(): Observable<Count> {
        return SocialRepository.getInstance().newMessagesCount
                .defaultIfEmpty(Count.Builder().data(emptyList()).build())
    }

    private fun loadSocialCount(): Observable<Int> {
        return SocialRepository.getInstance().socialCount
                .defaultIfEmpty(0)
                .onErrorReturn { e ->
                    AppLog.logException(e)
                    0
                }

    }
    /**
     * create sync task
     */
    override fun toObservable(): Observable<Int?> {
        return createSocialCounter()
    }
}
