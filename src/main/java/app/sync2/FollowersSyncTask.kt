/*
 * Replaces the locally stored follower list with the server's list. It requests followers with
 * statuses accepted and pending and a limit of 250. Inside one transaction it deletes every
 * DBFollow row of type FOLLOWER and saves one row per returned entry. It then sends a single
 * content change notification and passes the result on unchanged.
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

class FollowersSyncTask : SyncTask<FollowerResult> {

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
        val args = mutableMapOf(statuses, limit)
        return ApiService.getInstance().getUserFollowers(args)
                .map { followerResult: FollowerResult ->
                    // store
                    ActiveAndroid.beginTransaction()

                    try {
                        val where = "%s=?".format("Type")
                        // The old rows are deleted before the null check, so a response with null
                        // data leaves no FOLLOWER rows; rows of other types are untouched.
                        Delete().from(DBFollow::class.java).where(where, DBFollow.Types.FOLLOWER).execute<DBFollow>()
                        if (followerResult.data != null) {
                            // Reading links[0] throws on an entry with an empty links list; the
                            // success mark is then skipped, so the whole replacement rolls back.
                            followerResult.data!!.forEach { obj ->
                                DBFollow.DBFollowBuilder()
                                        .setKind(obj.subject.kind)
                                        .setUserId(obj.subject.id)
                                        .setStatus(obj.status)
                                        .setRelation(obj.links[0].href)
                                        .setType(DBFollow.Types.FOLLOWER)
                                        .build()
                                        .saveWithoutNotifyingContentResolver()
                            }
                        }


                        // Without this call, endTransaction would roll back the delete and every
                        // insert.
                        ActiveAndroid.setTransactionSuccessful()
                    } finally {
                        ActiveAndroid.endTransaction()
                    }
                    // Rows are saved without notifying observers, so one notification after the
                    // commit covers the whole batch.
                    val followUri = ContentProvider.createUri(DBFollow::class.java, null)
                    Cache.getContext().contentResolver.notifyChange(followUri, null)

                    followerResult
                }
    }

}
