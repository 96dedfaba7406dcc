/*
 * Runs the followers, leader and group syncs one after another, starting each for every item of
 * the previous one, and emits Unit per group item.
 */
package app.sync2

import io.reactivex.Observable

class FollowersSync : SyncTask<Unit> {
    private fun syncFollowers(): Observable<Unit> {
        return FollowersSyncTask().toObservable()
                .flatMap { LeaderSyncTask().toObservable() }
                .flatMap { GroupSyncSource().toObservable() }
                .flatMap { Observable.just(Unit) }
    }

    override fun toObservable(): Observable<Unit> {
        return syncFollowers()
    }
}
