/*
 * Replaces the locally stored groups with the groups the user leads or follows. fetchGroups reads
 * the matching DBFollow rows. With none, it clears all DBGroup rows, posts a sticky no-groups
 * event and completes without emitting. Otherwise it requests those groups and passes the result
 * to mapResult, which swaps the stored groups in one transaction.
 */
package app.sync2

import app.challenge.GroupService
import com.activeandroid.ActiveAndroid
import com.activeandroid.Cache
import com.activeandroid.Model
import com.activeandroid.content.ContentProvider
import com.activeandroid.query.Delete
import com.activeandroid.query.Select
import com.ralnoto.tracker.legacy.model.beans.GroupsResult
import com.ralnoto.tracker.legacy.model.beans.Subject
import com.ralnoto.tracker.legacy.model.db.DBFollow
import com.ralnoto.tracker.legacy.model.db.DBGroup
import com.ralnoto.tracker.legacy.model.events.UpdateGroupsNoGroupsEvent
import com.ralnoto.tracker.legacy.model.events.UpdateGroupsSynchronizedGroupsEvent
import io.reactivex.Observable
import de.greenrobot.event.EventBus

class GroupSyncSource : SyncTask<GroupsResult> {

    override fun toObservable(): Observable<GroupsResult> {
        return fetchGroups()
    }

    private fun fetchGroups(): Observable<GroupsResult> {
        // query all groups we participate in
        val follows = Select().from(DBFollow::class.java)
                .where("Kind = ?", Subject.Kind.GROUP.kind)
                .and("(Type = ? OR Type = ?)", DBFollow.Types.LEADER.type, DBFollow.Types.FOLLOWER.type)
                .execute<DBFollow>()
        if (follows.isNotEmpty()) {
            // Blank ids are dropped, but the request still goes out even if every id was blank and
            // the list ends up empty.
            val links = follows.map { it.userId }.filter { it.isNotEmpty() }
            val repo = GroupService()
            return repo.getGroups(links).map { mapResult(it) }
        } else {
            EventBus.getDefault().postSticky(UpdateGroupsNoGroupsEvent())
            Delete().from(DBGroup::class.java).execute<Model>()
            return Observable.empty()
        }
    }

    private fun mapResult(result: GroupsResult): GroupsResult {
        // replace the stored groups with the fetched ones
        ActiveAndroid.beginTransaction()
        try {
            Delete().from(DBGroup::class.java).execute<Model>()
            result.data?.let {
                for (item in it) {
                    DBGroup.from(item).saveWithoutNotifyingContentResolver()
                }
            }
            // Without this call, endTransaction rolls back the delete and the inserts. The
            // synchronized event comes after it, so an exception thrown while saving skips the
            // event.
            ActiveAndroid.setTransactionSuccessful()
            EventBus.getDefault().postSticky(UpdateGroupsSynchronizedGroupsEvent())
        } finally {
            ActiveAndroid.endTransaction()
            val uri = ContentProvider.createUri(DBGroup::class.java, null)
            val context = Cache.getContext()
            context.contentResolver.notifyChange(uri, null)
        }
        return result
    }
}
