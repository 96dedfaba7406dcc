/*
 * Replaces the locally stored leader list with the server's list. It asks for leaders with
 * statuses accepted and pending and a limit of 250. In one transaction it deletes every DBFollow
 * row of type LEADER and saves a new row for each returned entry. It then fires one content change
 * notification for DBFollow and passes the result downstream unchanged.
 */
package app.sync2

import com.activeandroid.ActiveAndroid
import com.activeandroid.Cache
import com.activeandroid.content.ContentProvider
import com.activeandroid.query.Delete
import com.ralnoto.tracker.legacy.model.beans.FollowerResult
import com.ralnoto.tracker.legacy.model.db.DBFollow
import com.ralnoto.tracker.legacy.network.service.ApiService
import io.reactivex.Observable

class LeaderSyncTask : SyncTask<FollowerResult> {

    //
    // SyncTask
    //
    override fun toObservable(): Observable<FollowerResult> = buildObservable()

    //
    // Private
    //
    private fun buildObservable(): Observable<FollowerResult> {
        val statuses = Pair("statuses", "accepted,pending")
        val limit = Pair("limit", "250")
        // The arguments go into a read-only map here, while the follower task builds a mutable
        // one.
        val args = mapOf(statuses, limit)
        return ApiService.getInstance().getUserLeaders(args)
                .map { followerResult: FollowerResult ->
                    // store
                    ActiveAndroid.beginTransaction()

                    try {
                        val where = "%s=?".format("Type")
                        // Only LEADER rows are deleted, so follower rows stored in the same table
                        // are kept; with null data the leader list ends up empty.
                        Delete().from(DBFollow::class.java).where(where, DBFollow.Types.LEADER).execute<DBFollow>()
                        if (followerResult.data != null) {
                            // An entry with an empty links list makes links[0] throw, and the
                            // transaction then rolls back to the previous leader rows.
                            followerResult.data!!.forEach { obj ->
                                DBFollow.DBFollowBuilder()
                                        .setKind(obj.subject.kind)
                                        .setUserId(obj.subject.id)
                                        .setStatus(obj.status)
                                        .setRelation(obj.links[0].href)
                                        .setType(DBFollow.Types.LEADER)
                                        .build()
                                        .saveWithoutNotifyingContentResolver()
                            }
                        }

                        ActiveAndroid.setTransactionSuccessful()
                    } finally {
                        ActiveAndroid.endTransaction()
                    }
                    val followUri = ContentProvider.createUri(DBFollow::class.java, null)
                    // The notification runs only after endTransaction, so observers never see the
                    // table partly rewritten.
                    Cache.getContext().contentResolver.notifyChange(followUri, null)

                    followerResult
                }
    }

}
