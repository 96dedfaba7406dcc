/*
 * Combines the coach and social counter tasks into one stream of (coach, social) pairs; zip waits
 * for a value from each and ends when either source ends.
 */
package app.sync2

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class CounterSync : SyncTask<Pair<Int, Int>> {

    override fun toObservable(): Observable<Pair<Int, Int>> {
        return Observable.zip(CoachCounterTask().toObservable(),
            SocialCounterTask().toObservable(),
            BiFunction { coachCount: Int, socialCount: Int ->
                Pair(coachCount, socialCount)
            })
    }
}
